/*
 * Builds the list from DHMobilePrefixDao rows of the form country-prefix and drops rows it cannot
 * split. The accepted raw rows are kept in rows, at the same positions as the displayed labels. A
 * tap finds the raw row by position, splits it again on its last '-' and returns both forms of the
 * prefix. The back button answers RESULT_CANCELED.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.community.db.DHMobilePrefixDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Mobile area-code picker (login, register, the old login fragment). Lists the countries and
 * their prefixes from areaID.db / areaID-en.db through DHMobilePrefixDao and answers RESULT_OK with
 * "areaID" = "Country-86" (the callers show it with '-' turned into '+') and "areaID-data" = "+86"
 * (the value sent to the server as areaId).
 */
public class DHAreaIDActivity extends DHBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;
    /** The rows as the DAO returns them: "country-prefix". */
    private final List<String> rows = new ArrayList<String>();

    @Override
    protected void initView() {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_area_id_ui);
    }

    @Override
    protected void init() {
        TextView title = (TextView) findViewById(R.id.tv_title_bar_title);
        title.setText(getString(R.string.dh_select_area_id));
        ImageButton back = (ImageButton) findViewById(R.id.ib_title_bar_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        findViewById(R.id.ib_title_bar_right).setVisibility(View.INVISIBLE);

        List<String> all = DHMobilePrefixDao.getAllAreaID();
        List<String> labels = new ArrayList<String>();
        if (all != null) {
            for (String row : all) {
                // Splits on the last '-', so a country name that itself contains '-' stays whole.
                int dash = row.lastIndexOf('-');
                // Skips rows with no '-', with an empty country (dash at 0) or with nothing after
                // the dash. Only kept rows enter rows, so positions stay aligned with labels.
                if (dash <= 0 || dash == row.length() - 1) {
                    continue;
                }
                rows.add(row);
                // Example: "China-86" shows as "China  +86".
                labels.add(row.substring(0, dash).trim() + "  +" + prefixOf(row));
            }
        }
        listView = (ListView) findViewById(R.id.area_id_lv);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.dh_district_item, R.id.district_item_tv, labels));
        listView.setOnItemClickListener(this);
    }

    /** The digits after the last '-', without a leading '+'. */
    static String prefixOf(String row) {
        // Example: "Country-+86" and "Country-86" both give "86". Every leading '+' is removed.
        String prefix = row.substring(row.lastIndexOf('-') + 1).trim();
        while (prefix.startsWith("+")) {
            prefix = prefix.substring(1);
        }
        return prefix;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the kept rows.
        if (position < 0 || position >= rows.size()) {
            return;
        }
        String row = rows.get(position);
        String prefix = prefixOf(row);
        // The country is trimmed. Example: "China - 86" answers "China-86" and "+86".
        String country = row.substring(0, row.lastIndexOf('-')).trim();
        Intent data = new Intent();
        data.putExtra("areaID", country + "-" + prefix);
        data.putExtra("areaID-data", "+" + prefix);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_title_bar_left) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
