/*
 * Shows the details of one glitch, identified by the GlitchID extra, on the first of three
 * ViewFlipper pages; the second page shows its history and the third its attachments. Each load
 * shows the progress dialog and sends a named action through Helper.updateData, and update()
 * receives the action with its raw data. update() parses the data into the shared resp field and
 * posts a message code, and progressHandler then fills the views, builds the list adapters or
 * shows alerts. Horizontal flings move between pages and start the history or attachment load.
 * Buttons open child screens with request code 1, and a child that returns a non-empty "OK" extra
 * closes this screen too.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.wellevel.helper.Helper;
import com.wellevel.message.AccessRights;
import com.wellevel.message.CustomList;
import com.wellevel.message.ListData;
import com.wellevel.message.Response;

import java.util.Hashtable;

public class GlitchDetails extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, IDBScreen {
    /**
     * Panel that LoadGSR makes visible instead of requesting attachments when the details say
     * there are none.
     */
    private RelativeLayout datanotrl;
    Bundle bundle;
    Button back, investigate, recovery, close, reopen;
    TextView heading, guestname, type_of_guest, description, incident_date_time, logged_by, logged_date_time, incident_location,
            recovery_cost, guest_location, no_of_prev_glitch, checked_in_date, check_out_date, tvglitch, tvstatus;
    private ViewFlipper viewFlipper;
    private Animation slideLeftIn, slideLeftOut, slideRightIn, slideRightOut;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    private ImageView first, second, third;
    String strguestname, strtype_of_guest, strdescription, strincident_date_time, strlogged_by, strlogged_date_time,
            strincident_location, strrecovery_cost, strguest_location, strno_of_prev_glitch, strchecked_in_date, strcheck_out_date;
    private ListView listhistory, listattachments;
    /**
     * items holds the glitch ID, sent as GLITCHID_S in every request and passed to each child
     * screen; message is the text for handler code 1; GNO feeds the heading, tvglitch and the
     * history detail heading.
     */
    String items = "", message = "", GNO = "";
    /**
     * onPreExecute is called before each request and onPostExecute in update(), so the dialog
     * stays up for exactly one request at a time.
     */
    Progress_Dialog dialog;
    private Context mCtx;
    TableLayout tableforclose, tableforopen;
    /**
     * requestedbyID (detail column 29) is sent as GuestID to GuestDetails; attachment (detail
     * column 27) decides whether LoadGSR makes a request; mesg holds the session check result that
     * showAlert displays.
     */
    String requestedbyID = "", attachment, mesg = "";
    /**
     * Last parsed response, read by update(), the handler and both list builders. It is replaced
     * only when DATA is non-empty, so an empty response leaves the previous one in place.
     */
    Response resp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.context = this;
        mCtx = this;
        preparescreen();
        updateData();
    }

    /**
     * Binds all views, reads the intent extras, sets button access and attaches the listeners. It
     * makes no network call.
     */
    private void preparescreen() {
        setContentView(R.layout.glitchdetails);
        dialog = new Progress_Dialog(this);
        back = (Button) findViewById(R.id.btnback);
        datanotrl = (RelativeLayout) findViewById(R.id.notdatarl);
        investigate = (Button) findViewById(R.id.o_btninvestigate);
        recovery = (Button) findViewById(R.id.o_btnrecovery);
        close = (Button) findViewById(R.id.o_btnclose);
        reopen = (Button) findViewById(R.id.btnreopen);
        heading = (TextView) findViewById(R.id.tvglitchheading);
        guestname = (TextView) findViewById(R.id.tvguestname);
        type_of_guest = (TextView) findViewById(R.id.tvtypeofguest);
        description = (TextView) findViewById(R.id.tvdescription);
        incident_date_time = (TextView) findViewById(R.id.tvincidentdt);
        logged_by = (TextView) findViewById(R.id.tvloggedby);
        logged_date_time = (TextView) findViewById(R.id.tvloggeddt);
        incident_location = (TextView) findViewById(R.id.tvincidentlocation);
        recovery_cost = (TextView) findViewById(R.id.tvrecoverycost);
        guest_location = (TextView) findViewById(R.id.tvguestlocation);
        no_of_prev_glitch = (TextView) findViewById(R.id.tvnoofprevglitch);
        checked_in_date = (TextView) findViewById(R.id.tvcheckedindate);
        check_out_date = (TextView) findViewById(R.id.tvcheckoutdate);
        tvglitch = (TextView) findViewById(R.id.tvglitch);
        tvstatus = (TextView) findViewById(R.id.tvstus);
        listhistory = (ListView) findViewById(R.id.listhistory);
        listattachments = (ListView) findViewById(R.id.listattachments);
        tableforclose = (TableLayout) findViewById(R.id.tableforclose);
        tableforopen = (TableLayout) findViewById(R.id.tableforopen);
        bundle = this.getIntent().getExtras();
        // Without a GlitchID extra, items keeps its empty-string default and that empty ID is what
        // gets requested.
        if (bundle.getString("GlitchID") != "" && bundle.getString("GlitchID") != null) {
            items = bundle.getString("GlitchID");
        }
        if (bundle.getString("GNO") != "" && bundle.getString("GNO") != null) {
            GNO = bundle.getString("GNO");
        }
        // Status decides which action table appears, ignoring case: "Open" shows tableforopen and
        // "Closed" shows tableforclose. Any other value shows neither table but is still written
        // to tvstatus.
        if (bundle.getString("Status") != "" && bundle.getString("Status") != null) {
            String st = bundle.getString("Status");
            if (st.equalsIgnoreCase("Open")) {
                tableforopen.setVisibility(View.VISIBLE);
            }
            if (st.equalsIgnoreCase("Closed")) {
                tableforclose.setVisibility(View.VISIBLE);
            }
            tvstatus.setText(st);
        }
        setheading(GNO);
        tvglitch.setText(GNO);
        first = (ImageView) findViewById(R.id.first);
        second = (ImageView) findViewById(R.id.second);
        third = (ImageView) findViewById(R.id.third);
        // The white dot marks page one as current; MyGestureDetector moves the white dot on every
        // page change.
        first.setBackgroundResource(R.drawable.pointwh);
        viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        // Touches reach this detector through onTouchEvent, which decides page changes by flings.
        gestureDetector = new GestureDetector(new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        back.setOnClickListener(this);
        investigate.setOnClickListener(this);
        recovery.setOnClickListener(this);
        close.setOnClickListener(this);
        reopen.setOnClickListener(this);
        guestname.setOnClickListener(this);

        // An access flag other than "Y" (in any case) greys the button and makes it unclickable.
        // This must come after setOnClickListener above, because setting a click listener makes a
        // view clickable again.
        if (!AccessRights.G_INVESTIGATION.equalsIgnoreCase("Y")) {
            investigate.setBackgroundResource(R.drawable.disable);
            investigate.setClickable(false);
        }
        if (!AccessRights.G_RECOVERY.equalsIgnoreCase("Y")) {
            recovery.setBackgroundResource(R.drawable.disable);
            recovery.setClickable(false);
        }
        if (!AccessRights.G_CLOSE.equalsIgnoreCase("Y")) {
            close.setBackgroundResource(R.drawable.disable);
            close.setClickable(false);
        }
        if (!AccessRights.G_REOPEN.equalsIgnoreCase("Y")) {
            reopen.setBackgroundResource(R.drawable.disable);
            reopen.setClickable(false);
        }
        listattachments.setOnItemClickListener(this);
        // A history row whose value4 (history column 2) is empty shows "No data available".
        // Otherwise that text opens in GuestDetailfullinfo under the label "Reason". Request code
        // 0 falls to the default branch in onActivityResult, so that screen's result is ignored.
        listhistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CustomList cml = (CustomList) listhistory.getAdapter();
                ListData gi = cml.val[arg2];
                if (gi.getValue4().equals("")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            GlitchDetails.this);
                    alert.setTitle("Glitch Details" + "");
                    alert.setCancelable(false);
                    alert.setMessage("No data available");
                    alert.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            }).create().show();

                } else {
                    Intent intent = new Intent(mCtx, GuestDetailfullinfo.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("heading", "Glitch Details" + "-" + GNO);
                    bundle.putString("variable", "Reason");
                    bundle.putString("value", gi.getValue4());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Leaves with RESULT_OK and no "OK" extra, unlike the path in onActivityResult, which adds
        // "OK"="ok".
        if (v == back) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            releaseMemory();
            finish();
        } else if (v == investigate) {
            Bundle bundle = new Bundle();
            bundle.putString("GlitchID", items);
            Intent i = new Intent(this, Investigate.class);
            i.putExtras(bundle);
            startActivityForResult(i, 1);

        } else if (v == recovery) {
            Bundle bundle = new Bundle();
            bundle.putString("GlitchID", items);
            Intent i = new Intent(this, Recovery.class);
            i.putExtras(bundle);
            startActivityForResult(i, 1);
        } else if (v == close) {
            Bundle bundle = new Bundle();
            bundle.putString("Heading", "Close");
            bundle.putString("btntext", "OK");
            bundle.putString("From", "Glitch");
            bundle.putString("GlitchID", items);
            Intent i = new Intent().setClass(this, Close.class);
            i.putExtras(bundle);
            startActivityForResult(i, 1);
        } else if (v == reopen) {
            Bundle bundle = new Bundle();
            bundle.putString("GlitchID", items);
            Intent i = new Intent(this, glitchreopen.class);
            i.putExtras(bundle);
            startActivityForResult(i, 1);
        } else if (v == guestname) {
            // Acts only after the details have set a non-empty guest name. For guest types
            // containing "Visitor", the handler has already made the name unclickable.
            if (strguestname != null && !strguestname.equals("")) {
                Intent in = new Intent(this, GuestDetails.class);
                Bundle bundle = new Bundle();
                bundle.putString("GuestID", requestedbyID);
                bundle.putString("Room", strguest_location);
                in.putExtras(bundle);
                startActivityForResult(in, 1);
            }
        }
    }

    /**
     * Requests GET_GLITCH_DETAILS for the current glitch with sequence number 0. The answer
     * arrives in update(), which posts handler code 0.
     */
    private void updateData() {
        dialog.onPreExecute("GlitchDetail");
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("GLITCHID_S", items);
        ht.put("SEQUENCE_NO_N", "0");
        Helper.updateData("GET_GLITCH_DETAILS", ht, 0, this, false);
    }

    /**
     * Parses DATA only if it is non-empty, closes the progress dialog, then runs the session
     * check. When Helper.onAlert is set, code 4 is posted and none of the data is applied;
     * otherwise the action name selects code 0, 2 or 3.
     */
    public void update(String ACTION, String DATA, boolean AUTOCALL) {
        if (!DATA.equals(""))
            resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
        dialog.onPostExecute();
        mesg = Helper.ValidateSession(ACTION, DATA, GlitchDetails.this, "GlitchDetails");
        if (Helper.onAlert) {
            progressHandler.sendEmptyMessage(4);
        } else {
            if (ACTION.equalsIgnoreCase("GET_GLITCH_DETAILS")) {
                // Every field comes from row 0 at a fixed column position; for example, column 2
                // goes to the guest name and column 7 to the guest location. A change in the
                // column order of GET_GLITCH_DETAILS would shift every value shown.
                requestedbyID = resp.rows.elementAt(0).elementAt(29).toString();
                strguestname = resp.rows.elementAt(0).elementAt(2).toString();
                strtype_of_guest = resp.rows.elementAt(0).elementAt(13).toString();
                strdescription = resp.rows.elementAt(0).elementAt(4).toString();
                strincident_date_time = resp.rows.elementAt(0).elementAt(9).toString();
                strlogged_by = resp.rows.elementAt(0).elementAt(10).toString();
                strlogged_date_time = resp.rows.elementAt(0).elementAt(18).toString();
                strincident_location = resp.rows.elementAt(0).elementAt(8).toString();
                strrecovery_cost = resp.rows.elementAt(0).elementAt(11).toString();
                strguest_location = resp.rows.elementAt(0).elementAt(7).toString();
                strno_of_prev_glitch = resp.rows.elementAt(0).elementAt(20).toString();
                strchecked_in_date = resp.rows.elementAt(0).elementAt(14).toString();
                strcheck_out_date = resp.rows.elementAt(0).elementAt(15).toString();
                attachment = resp.rows.elementAt(0).elementAt(27).toString();
                progressHandler.sendEmptyMessage(0);
            } else if (ACTION.equalsIgnoreCase("GET_GLITCH_HISTORY")) {
                progressHandler.sendEmptyMessage(2);
            } else if (ACTION.equalsIgnoreCase("GET_GLITCH_ATTACHMENTS")) {
                progressHandler.sendEmptyMessage(3);

            }
        }

    }

    /**
     * Built while the activity is constructed, so it is bound to that thread's looper and its
     * messages run there, where views may be changed. Codes: 0 details, 1 message alert, 2 history
     * list, 3 attachment list, 4 session alert.
     */
    Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A guest type containing "Visitor" anywhere shows the name as plain text that
                    // cannot be tapped. Other types get a green background on a non-empty name,
                    // which is tappable through onClick; an empty name leaves the view unchanged.
                    if (strtype_of_guest.indexOf("Visitor") != -1) {
                        guestname.setText(strguestname);
                        guestname.setClickable(false);
                    } else {
                        if (!strguestname.equals("")) {
                            guestname.setBackgroundColor(Color.GREEN);
                            guestname.setText(strguestname);
                        }
                    }
                    type_of_guest.setText(strtype_of_guest);
                    description.setText(strdescription);
                    incident_date_time.setText(strincident_date_time);
                    logged_by.setText(strlogged_by);
                    logged_date_time.setText(strlogged_date_time);
                    incident_location.setText(strincident_location);
                    recovery_cost.setText(strrecovery_cost);
                    guest_location.setText(strguest_location);
                    no_of_prev_glitch.setText(strno_of_prev_glitch);
                    checked_in_date.setText(strchecked_in_date);
                    check_out_date.setText(strcheck_out_date);
                    break;
                // Shows whatever is in message at the time the code is handled; onItemClick sets
                // it just before posting.
                case 1:

                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            GlitchDetails.this);
                    alert.setTitle("Glitch Details" + "");
                    alert.setMessage(message);

                    alert.setCancelable(false);
                    alert.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            }).create().show();
                    break;
                case 2:
                    setHistoryData();
                    break;
                case 3:
                    setAttachmentData();
                    break;
                // Exceptions from showAlert are printed, not passed on, so the handler keeps
                // running.
                case 4:
                    try {
                        showAlert();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Blanks the text of every detail view, heading and status included, without touching the
     * lists or the flipper page.
     */
    public void reset() {
        heading.setText("");
        guestname.setText("");
        type_of_guest.setText("");
        description.setText("");
        incident_date_time.setText("");
        logged_by.setText("");
        logged_date_time.setText("");
        incident_location.setText("");
        recovery_cost.setText("");
        guest_location.setText("");
        no_of_prev_glitch.setText("");
        checked_in_date.setText("");
        check_out_date.setText("");
        tvglitch.setText("");
        tvstatus.setText("");
    }

    /**
     * Drops the references to views, animations, the detector and the text fields. Each of the
     * four exit paths in this class calls it just before finish().
     */
    public void releaseMemory() {
        back = null;
        investigate = null;
        recovery = null;
        close = null;
        reopen = null;
        viewFlipper = null;
        slideLeftIn = null;
        slideLeftOut = null;
        slideRightIn = null;
        slideRightOut = null;
        gestureDetector = null;
        gestureListener = null;
        first = null;
        second = null;
        third = null;
        listhistory = null;
        listattachments = null;
        heading = null;
        guestname = null;
        type_of_guest = null;
        description = null;
        incident_date_time = null;
        logged_by = null;
        logged_date_time = null;
        incident_location = null;
        recovery_cost = null;
        guest_location = null;
        no_of_prev_glitch = null;
        checked_in_date = null;
        check_out_date = null;
        tvglitch = null;
        tvstatus = null;

        strguestname = null;
        strtype_of_guest = null;
        strdescription = null;
        strincident_date_time = null;
        strlogged_by = null;
        strlogged_date_time = null;
        strincident_location = null;
        strrecovery_cost = null;
        strguest_location = null;
        strno_of_prev_glitch = null;
        strchecked_in_date = null;
        strcheck_out_date = null;
        bundle = null;
        items = null;
        message = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            releaseMemory();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Does nothing when mesg is empty, so with onAlert set and no message the screen stays open
     * without applying the data. Pressing OK closes the screen with RESULT_OK.
     */
    private void showAlert() {
        if (!mesg.equals("")) {
            AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
            alert1.setMessage(mesg);
            alert1.setCancelable(false);
            alert1.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            releaseMemory();
                            finish();
                        }
                    }).create().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Helper.context = this;
        switch (requestCode) {
            case (1):
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getStringExtra("OK") != null
                            && !data.getStringExtra("OK").equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("OK", "ok");
                        setResult(Activity.RESULT_OK, intent);
                        releaseMemory();
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same parameters as updateData but the action GET_GLITCH_HISTORY. It runs on every
     * fling that lands on the history page, so the list is reloaded each time.
     */
    private void LoadHistory() {
        dialog.onPreExecute("GlitchDetail");
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("GLITCHID_S", items);
        ht.put("SEQUENCE_NO_N", "0");
        Helper.updateData("GET_GLITCH_HISTORY", ht, 0, this, false);
    }

    /**
     * An attachment value of "none" (in any case) shows the no-data panel and sends no request.
     * Any other value requests GET_GLITCH_ATTACHMENTS, which update() turns into handler code 3.
     */
    private void LoadGSR() {
        if (attachment.equalsIgnoreCase("none")) {
            datanotrl.setVisibility(View.VISIBLE);
        } else {
            dialog.onPreExecute("GlitchDetail");
            Hashtable<String, String> ht = new Hashtable<String, String>();
            ht.put("GLITCHID_S", items);
            Helper.updateData("GET_GLITCH_ATTACHMENTS", ht, 0, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * swipeStep follows the flipper page from 0 to 2. Starting at 0, a left fling shows page 1,
     * loads history and sets it to 1; another shows page 2, loads attachments and sets it to 2. A
     * right fling from 2 or from 1 steps back one page and reloads history either way. Flings past
     * either end change nothing.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private int swipeStep = 0;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                // A fling that drifts too far vertically is not consumed
                if (!(Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)) {
                    // A left fling needs the finger to travel more than 50 px leftward at more
                    // than 100 px/s horizontally. For example, moving from x=300 to x=220 (80 px)
                    // at -400 px/s with 30 px vertical drift counts. The right-fling test below
                    // mirrors this.
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        // Swipe left (next)
                        viewFlipper.setInAnimation(slideLeftIn);
                        viewFlipper.setOutAnimation(slideLeftOut);

                        // The dots are set before swipeStep changes. If showNext or a load throws,
                        // the exception appears as a toast and the step stays the same.
                        if (swipeStep == 0) {
                            try {
                                viewFlipper.showNext();
                                first.setBackgroundResource(R.drawable.pointred);
                                second.setBackgroundResource(R.drawable.pointwh);
                                third.setBackgroundResource(R.drawable.pointred);
                                LoadHistory();
                                swipeStep += 1;
                            } catch (Exception e) {
                                System.out.print(e.toString());
                                Toast.makeText(GlitchDetails.this, e.toString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (swipeStep == 1) {
                            try {
                                viewFlipper.showNext();
                                first.setBackgroundResource(R.drawable.pointred);
                                second.setBackgroundResource(R.drawable.pointred);
                                third.setBackgroundResource(R.drawable.pointwh);
                                LoadGSR();
                                swipeStep += 1;
                            } catch (Exception e) {
                                System.out.print(e.toString());
                                Toast.makeText(GlitchDetails.this, e.toString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        // Swipe right (previous)
                        viewFlipper.setInAnimation(slideRightIn);
                        viewFlipper.setOutAnimation(slideRightOut);
                        // On returning to page 0 the history is still requested, even though page
                        // 0 shows only details.
                        if (swipeStep == 1) {
                            try {
                                viewFlipper.showPrevious();
                                first.setBackgroundResource(R.drawable.pointwh);
                                second.setBackgroundResource(R.drawable.pointred);
                                third.setBackgroundResource(R.drawable.pointred);
                                LoadHistory();
                                swipeStep -= 1;
                            } catch (Exception e) {
                                System.out.print(e.toString());
                                Toast.makeText(GlitchDetails.this, e.toString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (swipeStep == 2) {
                            try {
                                viewFlipper.showPrevious();
                                first.setBackgroundResource(R.drawable.pointred);
                                second.setBackgroundResource(R.drawable.pointwh);
                                third.setBackgroundResource(R.drawable.pointred);
                                LoadHistory();
                                swipeStep -= 1;
                            } catch (Exception e) {
                                System.out.print(e.toString());
                                Toast.makeText(GlitchDetails.this, e.toString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // Every fling within the vertical limit is reported as consumed, even one that
                    // matched no direction or hit the end of the pages.
                    result = true;
                }

            } catch (Exception e) {
                Toast.makeText(GlitchDetails.this, e.toString(),Toast.LENGTH_LONG)
                        .show();
            }
            return result;
        }

    }

    /**
     * The distances are in pixels and the velocity in pixels per second, the units GestureDetector
     * reports. None are scaled for screen density.
     */
    private static final int SWIPE_MIN_DISTANCE = 50;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;

    /**
     * For example, GNO "G12" gives "Glitch Details-G12".
     */
    private void setheading(String val) {
        heading.setText("Glitch Details" + "-" + val);
    }

    /**
     * Builds one ListData per row of resp, mapping history columns 1, 0, 3 and 2 to value1 through
     * value4. value4 is the text the history item click opens. The "GlitchHistory" tag is not the
     * one onItemClick checks for.
     */
    private void setHistoryData() {
        ListData ldata[] = new ListData[resp.rows.size()];
        for (int i = 0; i < resp.rows.size(); i++) {
            ListData ld = new ListData();
            ld.setValue1(resp.rows.elementAt(i).elementAt(1).toString());
            ld.setValue2(resp.rows.elementAt(i).elementAt(0).toString());
            ld.setValue3(resp.rows.elementAt(i).elementAt(3).toString());
            ld.setValue4(resp.rows.elementAt(i).elementAt(2).toString());
            ldata[i] = ld;
        }
        CustomList cav = new CustomList(this, R.layout.row1, ldata,
                "GlitchHistory");
        listhistory.setAdapter(cav);
    }

    /**
     * Maps attachment columns 0, 3, 1 and 2 to value1 through value4. onItemClick uses value3 as
     * the file extension, value4 as the FileID and value1 as the Heading for the Image screen.
     */
    private void setAttachmentData() {
        ListData ldata[] = new ListData[resp.rows.size()];
        for (int i = 0; i < resp.rows.size(); i++) {
            ListData ld = new ListData();
            ld.setValue1(resp.rows.elementAt(i).elementAt(0).toString());
            ld.setValue2(resp.rows.elementAt(i).elementAt(3).toString());
            ld.setValue3(resp.rows.elementAt(i).elementAt(1).toString());
            ld.setValue4(resp.rows.elementAt(i).elementAt(2).toString());
            ldata[i] = ld;
        }
        CustomList cav = new CustomList(this, R.layout.row1, ldata,
                "GlitchAttachment");
        listattachments.setAdapter(cav);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        CustomList cm = (CustomList) listattachments.getAdapter();
        if (cm.screen.equalsIgnoreCase("GlitchAttachment")) {
            ListData gi = cm.val[arg2];
            if (gi.getValue3().equalsIgnoreCase(".png")
                    || gi.getValue3().equalsIgnoreCase(".jpg")
                    || gi.getValue3().equalsIgnoreCase(".jpeg")
                    || gi.getValue3().equalsIgnoreCase(".bmp")
                    || gi.getValue3().equalsIgnoreCase("png")
                    || gi.getValue3().equalsIgnoreCase("jpg")
                    || gi.getValue3().equalsIgnoreCase("jpeg")
                    || gi.getValue3().equalsIgnoreCase("bmp")) {
                Intent intent = new Intent(this, Image.class);
                Bundle bundle = new Bundle();
                bundle.putString("GID", items);
                bundle.putString("FileID", gi.getValue4());
                bundle.putString("Heading", gi.getValue1());
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                message = "File format not supproted";
                progressHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public Hashtable<String, String> getNewParameters(String _action,
                                                      Hashtable<String, String> _params) {
        return null;
    }
}
