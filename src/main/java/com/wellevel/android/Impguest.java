/*
 * Lets the logged-in user edit four guest settings: company, group, source and booking. Starting
 * values arrive as intent extras and fill the text views. Tapping a row opens a child entry screen
 * with a request code, and onActivityResult writes the returned "Name" into the matching view.
 * Delete buttons clear a value on screen only. Nothing is stored until Back, which reads the four
 * text views, writes them to the database in one session, returns RESULT_OK and finishes.
 */
package com.wellevel.android;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.AppSettings;

/**
 * One click listener serves every button and row, so onClick tells the sources apart by comparing
 * references.
 */
public class Impguest extends Activity implements View.OnClickListener {

    private Button btnback;
    private TableRow tblcompany, tblgroup, tblsource, tblbooking;
    private TextView tvcompany, tvgroup, tvsource, tvbooking;
    private ImageButton delcompany, delgroup, delsource, delbooking;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Helper.context is shared static state. It is set here and set again in onActivityResult,
        // because each child screen replaces it with itself in its own onCreate.
        Helper.context = this;
        preparescreen();
    }


    private void preparescreen() {
        setContentView(R.layout.impguest);

        btnback = (Button) findViewById(R.id.btnback);

        tvcompany = (TextView) findViewById(R.id.tvcompany);
        tvgroup = (TextView) findViewById(R.id.tvgroup);
        tvsource = (TextView) findViewById(R.id.tvsource);
        tvbooking = (TextView) findViewById(R.id.tvbooking);

        // This must run after the four text views are looked up, because setTextViewWidth sets
        // their widths directly.
        setTextViewWidth();

        tblcompany = (TableRow) findViewById(R.id.tbl1);
        tblgroup = (TableRow) findViewById(R.id.tbl2);
        tblsource = (TableRow) findViewById(R.id.tbl3);
        tblbooking = (TableRow) findViewById(R.id.tbl4);

        delcompany = (ImageButton) findViewById(R.id.del_cmp);
        delgroup = (ImageButton) findViewById(R.id.del_grp);
        delsource = (ImageButton) findViewById(R.id.del_src);
        delbooking = (ImageButton) findViewById(R.id.del_bk);

        btnback.setOnClickListener(this);
        tblcompany.setOnClickListener(this);
        tblgroup.setOnClickListener(this);
        tblsource.setOnClickListener(this);
        tblbooking.setOnClickListener(this);
        delcompany.setOnClickListener(this);
        delgroup.setOnClickListener(this);
        delsource.setOnClickListener(this);
        delbooking.setOnClickListener(this);

        // The launching intent must carry extras with all four keys, because each getString result
        // is used without a null check. An empty value leaves that view as the layout declares it.
        Bundle bundle = getIntent().getExtras();

        if (!bundle.getString("Company").equalsIgnoreCase("")) {
            tvcompany.setText(bundle.getString("Company"));
            tvcompany.setVisibility(View.VISIBLE);
        }

        if (!bundle.getString("Group").equalsIgnoreCase("")) {
            tvgroup.setText(bundle.getString("Group"));
            tvgroup.setVisibility(View.VISIBLE);
        }

        if (!bundle.getString("Booking").equalsIgnoreCase("")) {
            tvbooking.setText(bundle.getString("Booking"));
            tvbooking.setVisibility(View.VISIBLE);
        }

        if (!bundle.getString("Source").equalsIgnoreCase("")) {
            tvsource.setText(bundle.getString("Source"));
            tvsource.setVisibility(View.VISIBLE);
        }

        // In BASIC mode the group, source and booking rows and the views tblcompanyv, v2 and v3
        // are hidden. Back still saves whatever their text views hold.
        if (AppSettings.PMS.equalsIgnoreCase("BASIC")) {
            View view = findViewById(R.id.tblcompanyv);
            view.setVisibility(View.GONE);
            view = findViewById(R.id.v2);
            view.setVisibility(View.GONE);
            view = findViewById(R.id.v3);
            view.setVisibility(View.GONE);
            tblgroup.setVisibility(View.GONE);
            tblsource.setVisibility(View.GONE);
            tblbooking.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {

        Intent i;

        // Back saves first, then sets the result before finish so the caller receives it.
        // releaseMemory comes last because the fields are null afterwards.
        if (v == btnback) {
            saveIMPdata(tvcompany.getText().toString(), tvgroup.getText().toString(), tvsource.getText()
                    .toString(), tvbooking.getText().toString());

            i = new Intent();
            setResult(RESULT_OK, i);
            releaseMemory();
            finish();
        } else if (v == tblcompany) {

            // Request codes 1 to 4 here must match the cases in onActivityResult: company uses 1,
            // group 2, source 3 and booking 4.
            i = new Intent(this, ImpguestCompany.class);
            startActivityForResult(i, 1);
        } else if (v == tblgroup) {

            i = new Intent(this, ImpguestGroup.class);
            startActivityForResult(i, 2);
        } else if (v == tblsource) {

            i = new Intent(this, ImpguestSource.class);
            startActivityForResult(i, 3);
        } else if (v == tblbooking) {

            i = new Intent(this, ImpguestBooking.class);
            startActivityForResult(i, 4);
        } else if (v == delcompany) {
            // The text is cleared, not just hidden, because saveIMPdata reads getText. An empty
            // string is what gets stored for this field.
            tvcompany.setText("");
            tvcompany.setVisibility(View.GONE);
        } else if (v == delgroup) {
            tvgroup.setText("");
            tvgroup.setVisibility(View.GONE);
        } else if (v == delsource) {
            tvsource.setText("");
            tvsource.setVisibility(View.GONE);
        } else if (v == delbooking) {
            tvbooking.setText("");
            tvbooking.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the database, passes the login user ID and the four strings to
     * DBHelper.updateIMPSetting with that connection, then closes it. Each call uses its own
     * connection.
     */
    private void saveIMPdata(String company, String group, String source, String booking) {

        SQLiteDatabase db = DBAdapter.openDataBase();
        DBHelper.updateIMPSetting(Helper.getLoginUserID(), company, group, source, booking, db);
        DBAdapter.closeDataBase(db);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Helper.context = this;
        // A child's Back returns RESULT_OK with no "Name" extra, so getStringExtra gives null and
        // the else branch runs. That branch only hides the view and leaves its old text, which
        // saveIMPdata still reads. Done with the text "North" sets the view to North and shows it.
        // Any other result code changes nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("Name") != null && !data.getStringExtra("Name").equals("")) {
                        tvcompany.setText(data.getStringExtra("Name"));
                        tvcompany.setVisibility(View.VISIBLE);
                    } else {
                        tvcompany.setVisibility(View.GONE);
                    }
                }

                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("Name") != null && !data.getStringExtra("Name").equals("")) {
                        tvgroup.setText(data.getStringExtra("Name"));
                        tvgroup.setVisibility(View.VISIBLE);
                    } else {
                        tvgroup.setVisibility(View.GONE);
                    }

                }
                break;

            case 3:
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("Name") != null && !data.getStringExtra("Name").equals("")) {
                        tvsource.setText(data.getStringExtra("Name"));
                        tvsource.setVisibility(View.VISIBLE);
                    } else {
                        tvsource.setVisibility(View.GONE);
                    }
                }
                break;

            case 4:
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("Name") != null && !data.getStringExtra("Name").equals("")) {
                        tvbooking.setText(data.getStringExtra("Name"));
                        tvbooking.setVisibility(View.VISIBLE);
                    } else {
                        tvbooking.setVisibility(View.GONE);
                    }
                }
                break;

            default:
                break;
        }
    }


    // reset the data
    public void reset() {
        tvcompany.setText("");
        tvgroup.setText("");
        tvsource.setText("");
        tvbooking.setText("");
    }


    // Function to release all objects
    public void releaseMemory() {
        btnback = null;
        tvcompany = null;
        tvgroup = null;
        tvsource = null;
        tvbooking = null;

        tblcompany = null;
        tblgroup = null;
        tblsource = null;
        tblbooking = null;
    }

    /**
     * Maps an exact screen width in pixels to a fixed text view width: 240 and 480 give 360, 320
     * gives 240, and 540 gives 420. Any other width, such as 720, matches no branch and leaves the
     * layout's widths unchanged.
     */
    public void setTextViewWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        int px = display.getWidth();
        if (px == 240) {
            tvcompany.setWidth(360);
            tvgroup.setWidth(360);
            tvsource.setWidth(360);
            tvbooking.setWidth(360);
        }
        if (px == 320) {
            tvcompany.setWidth(240);
            tvgroup.setWidth(240);
            tvsource.setWidth(240);
            tvbooking.setWidth(240);
        }
        if (px == 480) {
            tvcompany.setWidth(360);
            tvgroup.setWidth(360);
            tvsource.setWidth(360);
            tvbooking.setWidth(360);
        }
        if (px == 540) {
            tvcompany.setWidth(420);
            tvgroup.setWidth(420);
            tvsource.setWidth(420);
            tvbooking.setWidth(420);
        }
    }
}
