/*
 * Shows incoming messages one at a time and reports each one displayed through Helper.updateData
 * with the UPDATE_MESSAGE_STATUS action. The rows come from a static Response that setResponse
 * must fill before the activity starts. Each row holds the subject, body and message ID in that
 * order. preparescreen wires the buttons and may alert with sound and vibration. Then update picks
 * the row at _current and updateData sends its ID. Next and Previous repeat that pair. The
 * IDBScreen callback update(ACTION, DATA, AUTOCALL) passes replies to Helper.Parser.
 */
package com.wellevel.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevel.helper.Helper;
import com.wellevel.message.AppSettings;
import com.wellevel.message.Response;

import java.util.Hashtable;
import java.util.Vector;

public class NewMessages extends Activity implements
		android.view.View.OnClickListener, IDBScreen {
	private Button btnok, btnnext, btnprev;
	private TextView tvnewmessage, tvsub, tvmsg;
	/**
	 * Shared across instances and filled by setResponse; while it is still null, totalmessage
	 * stays 0 and no row is shown.
	 */
	static Response resp=null;
	String MsgID = "";
	int totalmessage = 0;
	/**
	 * Zero-based index into resp.rows of the message on screen; update keeps it between 0 and
	 * totalmessage - 1.
	 */
	int _current = 0;
	static String newMsgText = "";
	private SoundPool soundPool;
	String ns = Context.NOTIFICATION_SERVICE;
	/**
	 * True when the launching intent sets the Foregound extra; only then does preparescreen play
	 * the alert.
	 */
	boolean flag = false;
	int edownID;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Helper keeps a static context, which is set here before this screen makes any Helper
		// call.
		Helper.context = this;
		preparescreen();
	}

	private void preparescreen() {
		setContentView(R.layout.newmessages);
		btnok = (Button) findViewById(R.id.btnok);
		btnnext = (Button) findViewById(R.id.btnnext);
		btnprev = (Button) findViewById(R.id.btnprev);
		tvnewmessage = (TextView) findViewById(R.id.tvnewmessages);
		tvsub = (TextView) findViewById(R.id.tvsub);
		tvmsg = (TextView) findViewById(R.id.tvmsg);

		btnok.setOnClickListener(this);
		btnnext.setOnClickListener(this);
		btnprev.setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flag = bundle.getBoolean("Foregound");
		}
		
		if (resp != null) {
			totalmessage = resp.rows.size();
		}
		
		if(flag){
			playSound();
		}
		// update("") moves nothing but fills the views and MsgID for row 0, which updateData then
		// sends; in the other order an empty ID would be sent.
		update("");
		updateData();
	}

	private void playSound() {
		AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sound plays only in normal ringer mode and vibration in normal or vibrate mode, so
		// silent mode gets neither.
		final int mode =  amanager.getRingerMode();
		
		if(mode == AudioManager.RINGER_MODE_NORMAL){
			try{
				MediaPlayer m = MediaPlayer.create(this,R.raw.ring);
				m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						// Releases the player once the ring finishes, since no field keeps a
						// reference to it.
						mp.release();
					}
				});
				m.start();
				m.setVolume(100, 100);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mode == AudioManager.RINGER_MODE_NORMAL || mode == AudioManager.RINGER_MODE_VIBRATE){
			Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			
			// MESSAGE_VIBRATE_TIME is multiplied by 1000 because vibrate takes milliseconds, so a
			// setting of 2 vibrates for 2000 ms.
			mVibrator.vibrate(AppSettings.MESSAGE_VIBRATE_TIME*1000);
		}
	}

	public void playSound(int sound, float fSpeed) {
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;

		soundPool.play(sound, volume, volume, 1, 0, fSpeed);
	}

	private void update(String func_val) {
		// Only "N" and "P" move the index, and only inside the bounds; any other value, such as
		// "", just redraws the current row.
		if (func_val.equals("N") && _current < (totalmessage - 1)) {
			_current = _current + 1;
		} else if (func_val.equals("P") && _current > 0) {
			_current = _current - 1;
		}

			
		// A disabled button is also greyed out, because setClickable alone leaves its look
		// unchanged.
		if (_current == 0) {
			btnprev.setClickable(false);
			btnprev.setBackgroundResource(R.drawable.buttondiss);
			btnprev.setTextColor(Color.parseColor("#765454"));
		} else {
			btnprev.setClickable(true);
			btnprev.setBackgroundResource(R.color.hover_button);
			btnprev.setTextColor(Color.parseColor("#ffffff"));
		}
		// With 3 messages and _current at 2, Next is disabled and the header reads New Message
		// (3/3).
		if (_current == (totalmessage - 1)) {
			btnnext.setClickable(false);
			btnnext.setBackgroundResource(R.drawable.buttondiss);
			btnnext.setTextColor(Color.parseColor("#765454"));
		} else {
			btnnext.setClickable(true);
			btnnext.setBackgroundResource(R.color.hover_button);
			btnnext.setTextColor(Color.parseColor("#ffffff"));
		}
		// A single message is shown with no counter.
		if (totalmessage != 1)
			newMsgText = ("New Message (" + (_current + 1) + "/" + totalmessage + ")");
		else
			newMsgText = "New Message";

		tvnewmessage.setText(newMsgText);
		if (resp != null) {
			// Row elements are read by position: 0 is the subject, 1 the body and 2 the message
			// ID; a shorter row leaves the remaining views and MsgID as they were.
			Vector<String> row = (Vector<String>) resp.rows.elementAt(_current);
			if (row != null) {
				if (row.size() > 0)
					tvsub.setText(row.elementAt(0).toString());
				if (row.size() > 1)
					tvmsg.setText(row.elementAt(1).toString());
				if (row.size() > 2)
					MsgID = row.elementAt(2).toString();
			}
		}
	}

	public static void setResponse(Response res) {
		resp = res;
	}



	public void onClick(View v) {
		// OK returns RESULT_OK with an empty intent, drops the view references and closes the
		// screen.
		if (v == btnok) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		} else if (v == btnnext) {
			update("N");
			updateData();
		} else if (v == btnprev) {
			update("P");
			updateData();
		}
	}

	private void updateData() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		// Sends the ID of the message on screen under the key MESSAGEID_S and passes this screen,
		// which implements IDBScreen, to Helper.
		ht.put("MESSAGEID_S", MsgID);
		Helper.updateData("UPDATE_MESSAGE_STATUS", ht, 0, this,false);
	}

	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		// Empty replies are ignored, so only non-empty data reaches the parser.
		if (!DATA.equals("")) {
			Helper.Parser(ACTION, DATA, AUTOCALL,null);
		}
	}
	
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}

	/**
	 * Clears only the three text views; _current and MsgID keep their values.
	 */
	public void reset() {
		tvnewmessage.setText("");
		tvsub.setText("");
		tvmsg.setText("");
	}

	/**
	 * After this, update and updateData would hit null fields, so it is only called right before
	 * finish.
	 */
	public void releaseMemory() {
		tvnewmessage = null;
		tvsub = null;
		tvmsg = null;
		btnok = null;
		MsgID = null;
	}
}
