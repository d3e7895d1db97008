package com.wellevel.transport;

import java.util.Vector;

/**
 * Runs registered requests one at a time on its own thread, in the order they fall due. A request
 * with an interval runs again every interval seconds until it is interrupted or the scheduler
 * exits; after exit() the requests already queued for a single run are still sent, then the
 * thread ends.
 */
public class Scheduler extends Thread {

	private final Vector<Request> queue = new Vector<Request>();
	private boolean exit = false;

	public Scheduler() {
		setDaemon(true);
	}

	public void register(Request request) {
		synchronized (queue) {
			if (request.isReplace())
				remove(request.getAction());
			request.due = System.currentTimeMillis();
			queue.addElement(request);
			queue.notifyAll();
		}
	}

	public void interrupt(String action) {
		synchronized (queue) {
			remove(action);
		}
	}

	public void exit() {
		synchronized (queue) {
			exit = true;
			for (int i = queue.size() - 1; i >= 0; i--) {
				if (queue.elementAt(i).getInterval() > 0)
					queue.removeElementAt(i);
			}
			queue.notifyAll();
		}
	}

	private void remove(String action) {
		for (int i = queue.size() - 1; i >= 0; i--) {
			if (queue.elementAt(i).getAction().equals(action))
				queue.removeElementAt(i);
		}
	}

	@Override
	public void run() {
		while (true) {
			Request next = null;
			synchronized (queue) {
				while (next == null) {
					if (exit && queue.isEmpty())
						return;
					for (int i = 0; i < queue.size(); i++) {
						if (next == null || queue.elementAt(i).due < next.due)
							next = queue.elementAt(i);
					}
					long wait = next == null ? 0 : next.due - System.currentTimeMillis();
					if (next == null || wait > 0) {
						next = null;
						try {
							queue.wait(Math.max(wait, 0));
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				if (next.getInterval() > 0)
					next.due = System.currentTimeMillis() + next.getInterval() * 1000L;
				else
					queue.removeElement(next);
			}
			next.start();
		}
	}
}
