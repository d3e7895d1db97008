/*
 * Shows a searchable list whose content depends on the "Screen" extra and returns the picked entry
 * to the caller. With "Staff", names come from the SYNCH_STAFF table, optionally filtered by
 * department and decrypted, and each row gets an icon chosen from SYNCH_LOGGDPPL. Any other
 * heading shows the strings from the "Data" extra. Typing in the search box rebuilds the adapter
 * from the full data on every change. The shared fields temparr and tempstaff track what is on
 * screen, so a tapped position maps to the right entry. A "Manual" heading resolves a department
 * and opens a nested Staff list, whose SID result is passed straight back.
 */
package com.wellevel.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.AppSettings;
import com.wellevel.message.ListItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class List extends Activity implements AdapterView.OnItemClickListener,
        View.OnClickListener, View.OnFocusChangeListener {

    // Declare Variables
    ListView listview;
    private HashMap<String, String> map;
    private SimpleAdapter sd;
    Button backbtn;
    Button cancel;
    String heading;
    private TextView tvparkreason;
    /**
     * Null means no department filter in getStaffList.
     */
    String depid = null;
    String[] items = null;
    EditText searchbox;
    /**
     * litems is the full staff list and is never narrowed by searching; templitems holds the
     * current filtered copy.
     */
    ListItems[] litems, templitems;
    /**
     * Strings currently shown in non-staff mode, indexed by the tapped position in onItemClick.
     */
    String[] temparr;
    Progress_Dialog dialog = null;
    /**
     * Staff rows matched by the last search; it stays null until the search text first changes.
     */
    Vector<ListItems> tempstaff;
    String screenFrom = "";

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Helper.context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        screenFrom = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.getString("Screen") != ""
                    && bundle.getString("Screen") != null) {
                this.heading = bundle.getString("Screen");
            }

            if (bundle.getString("FromScreen") != ""
                    && bundle.getString("FromScreen") != null) {
                this.screenFrom = bundle.getString("FromScreen");
            }

            if (bundle.getString("DeptID") != ""
                    && bundle.getString("DeptID") != null) {
                this.depid = bundle.getString("DeptID");

                // An empty DeptID, which the Manual branch sends for "All", becomes null so
                // getStaffList drops the department filter.
                if (depid.equals("")) {
                    depid = null;
                }
            }

            if (bundle.getStringArray("Data") != null) {
                this.items = bundle.getStringArray("Data");
            }
        }
        preparescreen();
        if (items != null) {
            // The full Data array starts as the shown array, so taps work before any search.
            temparr = items;
        }
    }

    private void preparescreen() {
        setContentView(R.layout.list);

        listview = (ListView) findViewById(R.id.list);
        backbtn = (Button) findViewById(R.id.btnback);
        searchbox = (EditText) findViewById(R.id.txtsearch);
        cancel = (Button) findViewById(R.id.btndel);
        tvparkreason = (TextView) findViewById(R.id.tvcategory);
        tvparkreason.setText(heading);
        if (heading.equalsIgnoreCase("Staff")) {
            if (dialog == null) {
                dialog = new Progress_Dialog(this);
                dialog.onPreExecute("");
            }
            // Staff rows are loaded only once, while litems is still null.
            if (litems == null) {
                litems = getStaffList();
            }
            addStafflist(litems);
            temparr = items;
            if (dialog != null) {
                dialog.onPostExecute();
            }
        } else {
            addlist(items);
        }

        cancel.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        listview.setSelected(true);
        backbtn.setOnClickListener(this);
        searchbox.setOnFocusChangeListener(this);
        // The search watcher is attached after the list is first filled.
        SearchInListView();
    }

    /**
     * Builds the WHERE clause in one of three ways. With a department, depid "D1" gives
     * deptID="D1" AND isDelete="N" AND isServiceStaff="1", with any double quote in depid doubled
     * to stay inside the quoted literal. Without a department, a "GlitchReg" caller gets every
     * non-deleted staff row and other callers get only service staff. Rows are ordered by
     * firstName and also stored in the litems field.
     */
    private ListItems[] getStaffList() {
        String where = "";
        if (depid != null) {
            where = "deptID=\"" + depid.replace("\"", "\"\"") + "\" AND isDelete=\"N\" AND isServiceStaff=\"1\"";
        } else {

            if (screenFrom.equalsIgnoreCase("GlitchReg")) {
                where = "isDelete=\"N\"";
            } else {
                where = "isDelete=\"N\" AND isServiceStaff=\"1\"";
            }

        }
        SQLiteDatabase db = DBAdapter.openDataBase();
        litems = DBHelper.getList("SYNCH_STAFF", new String[]{"staffId",
                        "firstName", "lastName"}, where, "firstName",
                db);

        for (int i = 0; i < litems.length; i++) {
            ListItems li = litems[i];
            System.out.println("Before Change" + li.getDesc());
            String encryptedFirstName = li.getDesc();
            String encryptedLastName = li.getStatus();
            String encryption = AppSettings.getENCRYPTION();

            // Desc and status are decrypted only when the ENCRYPTION setting equals "Y" in any
            // case. Otherwise both are written back with their current values, which leaves them
            // unchanged.
            if (encryption != null) {

                if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
                    litems[i].setDesc(DBHelper.Decrypt(encryptedFirstName));
                    litems[i].setStatus(DBHelper.Decrypt(encryptedLastName));

                    System.out.println("After Change  getDesc::"
                            + litems[i].getDesc());
                    System.out.println("After Change getStatus::"
                            + litems[i].getStatus());

                } else {
                    litems[i].setDesc(li.getDesc());
                    litems[i].setStatus(li.getStatus());
                }
            } else {
                litems[i].setDesc(li.getDesc());
                litems[i].setStatus(li.getStatus());
            }

        }

        DBAdapter.closeDataBase(db);
        return litems;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Clearing focus triggers onFocusChange, which hides the keyboard.
        if (searchbox.isFocused()) {
            searchbox.clearFocus();
        }
        // In Manual mode, the tapped department name is turned into its deptID. "All" keeps ID as
        // "", which means every department. The nested Staff list is opened with request code 1,
        // which onActivityResult handles.
        if (heading.equals("Manual")) {
            String ID = "";
            if (!temparr[arg2].equalsIgnoreCase("All")) {
                SQLiteDatabase db = DBAdapter.openDataBase();
                ID = DBHelper.getDbValue("SYNCH_DEPT", new String[]{"deptID"},
                        "isDelete=\"N\" AND deptName=\""
                                + temparr[arg2].replace("\"", "\"\"") + "\"",
                        db);
                DBAdapter.closeDataBase(db);
            }
            Intent in = new Intent(List.this, List.class);
            Bundle bundle = new Bundle();
            bundle.putString("Screen", "Staff");
            bundle.putString("DeptID", ID);
            in.putExtras(bundle);
            startActivityForResult(in, 1);
        } else {
            // Returns List Item
            Intent data = new Intent();
            // In Staff mode temparr may be null or shorter than the list, so a failed lookup is
            // swallowed and Item is set below.
            try {
                data.putExtra("Item", temparr[arg2]);
            } catch (Exception e) {
                String s1 = e.toString();
            }
            data.putExtra("Index", arg2);
            // Chooses the array that matches what is on screen. Before any search, tempstaff is
            // null and litems is used. After a search with matches, the filtered rows are used.
            // When a search matched nothing, litems is used.
            if (heading.equalsIgnoreCase("Staff")) {
                if (tempstaff == null) {
                    data.putExtra("Item",
                            litems[arg2].getDesc() + " " + litems[arg2].getStatus());
                    data.putExtra("SID", litems[arg2].getID());
                } else if (tempstaff.size() > 0) {
                    ListItems li = (ListItems) tempstaff.get(arg2);
                    data.putExtra("Item", li.getDesc() + " " + li.getStatus());
                    data.putExtra("SID", li.getID());
                } else {
                    data.putExtra("Item",
                            litems[arg2].getDesc() + " " + litems[arg2].getStatus());
                    data.putExtra("SID", litems[arg2].getID());
                }
            }

            // When this activity runs inside a parent activity, the result is set on the parent so
            // it reaches the parent's caller.
            if (getParent() == null) {
                setResult(RESULT_OK, data);
            } else {
                getParent().setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    /**
     * Opens the database once for the whole loop. It reads each staff row's isLogin value: "1" or
     * "I" selects one icon value and anything else the other. A null array leaves the current
     * adapter in place.
     */
    public void addStafflist(ListItems[] items) {

        if (items != null) {
            SQLiteDatabase db = DBAdapter.openDataBase();
            ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < items.length; i++) {
                map = new HashMap<String, String>();
                String s = DBHelper.getDbValue("SYNCH_LOGGDPPL",
                        new String[]{"isLogin"},
                        "StaffID=\"" + items[i].getID() + "\"", db);
                if (s.equals("1") || s.equals("I")) {

                    // Inside the hashmap stores the data as
                    // KEY VALUE
                    // KEY is column header and value is the data you
                    // want to put inside the column

                    // icon is given as a drawable resource id
                    map.put("Icon", "2130837648");
                } else {
                    map.put("Icon", "2130837647");
                }
                map.put("Name", items[i].getDesc() + " " + items[i].getStatus());
                alist.add(map);
            }
            DBAdapter.closeDataBase(db);
            // "Post" is never put into the row maps, so R.id.t4 gets no value from this data.
            sd = new SimpleAdapter(List.this, alist, R.layout.row, new String[]{"Icon", "Name", "Post"},
                    new int[]{R.id.t1, R.id.t2, R.id.t4});

            listview.setAdapter(sd);
        }
    }

    public void addlist(String[] items) {

        if (items != null) {
            ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < items.length; i++) {
                map = new HashMap<String, String>();
                // The "" + prefix turns a null element into the text "null" rather than a null map
                // value.
                map.put("Name", "" + items[i]);
                alist.add(map);
            }
            sd = new SimpleAdapter(List.this, alist, R.layout.row,
                    new String[]{"Name"}, new int[]{R.id.t2});

            listview.setAdapter(sd);

        }
    }

    public void onClick(View v) {
        if (searchbox.isFocused()) {
            searchbox.clearFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);

        }
        if (v == backbtn) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        // Emptying the search text fires onTextChanged; every name contains the empty string, so
        // the full list comes back.
        if (v == cancel) {
            searchbox.setText("");

        }
    }

    /* Called when a key is pressed; the "back" key closes the list */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns RESULT_OK with an empty intent, the same as the back button, so the
        // caller gets no Item or SID.
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            b = super.onKeyDown(keyCode, event);
        }

        return b;

    }

    // text change method for the edit box
    private void SearchInListView() {
        // Only onTextChanged acts; it rebuilds the adapter after every change, filtering by
        // case-insensitive substring.
        searchbox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                try {
                    if (heading.equalsIgnoreCase("Staff")) {
                        tempstaff = new Vector<ListItems>();
                        String text = searchbox.getText().toString();
                        text = text.toLowerCase();
                        // Each search scans the full litems, so widening the text brings rows
                        // back. For example, "jo" matches "John Smith" because "john smith"
                        // contains "jo".
                        for (int i = 0; i < litems.length; i++) {

                            String txt = litems[i].getDesc() + " " + litems[i].getStatus();
                            if (txt.toLowerCase().indexOf(text) != -1) {
                                tempstaff.addElement(litems[i]);
                            }
                        }
                        templitems = new ListItems[tempstaff.size()];
                        tempstaff.copyInto(templitems);
                        addStafflist(templitems);

                    } else {
                        Vector<String> temp = new Vector<String>();
                        tempstaff = new Vector<ListItems>();
                        String text = searchbox.getText().toString();
                        text = text.toLowerCase();
                        for (int i = 0; i < items.length; i++) {
                            if (items[i].toLowerCase().indexOf(text) != -1) {
                                temp.addElement(items[i]);
                                if (heading.equalsIgnoreCase("Staff")) {
                                    tempstaff.addElement(litems[i]);
                                }
                            }
                        }
                        // temparr is replaced so tapped positions index the filtered strings; any
                        // exception during filtering is swallowed and the old list remains.
                        temparr = new String[temp.size()];
                        temp.copyInto(temparr);
                        addlist(temparr);

                    }
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Request code 1 is the nested Staff list from the Manual branch. Only a result with a
     * non-empty SID is forwarded to this list's caller and closes this list too. A plain back from
     * the nested list leaves this one open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Helper.context = this;
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getStringExtra("SID") != null
                            && !data.getStringExtra("SID").equals("")) {

                        if (getParent() == null) {
                            setResult(RESULT_OK, data);
                        } else {
                            getParent().setResult(RESULT_OK, data);
                        }
                        finish();
                        if (dialog != null) {
                            dialog.onPostExecute();
                        }
                    }
                }
                break;

        }
    }

    // ==========================
    // IDBScreen methods
    // ==========================

    public void reset() {
        tvparkreason.setText("");
        searchbox.setText("");
    }// end of reset()

    /**
     * Nulls every view and data field, so no callback may run on this instance afterwards.
     */
    public void releaseMemory() {
        listview = null;
        map = null;
        sd = null;

        backbtn = null;
        cancel = null;
        tvparkreason = null;
        heading = null;
        depid = null;
        items = null;
        searchbox = null;
        litems = null;
        temparr = null;
        dialog = null;
    }// end of releaseMemory()

    /* Called when the edit box has got focused or lost. */
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == searchbox) {

            // The "Search" hint is hidden while the box has focus and restored when it loses
            // focus.
            if (hasFocus) {
                searchbox.setHint("");
                showkeyboard();
            } else {
                searchbox.setHint("Search");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
            }
        }
    }

    public void showkeyboard() {

        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the keyboard open even though the window was set to keep it hidden
        // at start.
        lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

    }

}
