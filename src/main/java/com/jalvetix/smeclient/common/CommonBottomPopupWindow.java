package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.sme.R;

/**
 * A chooser sheet at the bottom of the screen, started for a result. In: "extra_sort_title",
 * "extra_sort_types" (String[]) and "extra_selected_sort_type" (the current choice). A tap returns
 * RESULT_OK with the chosen text under "extra_selected_sort_type"; a tap outside the sheet cancels.
 * Subclasses supply other options and results through initItems and putResult.
 */
public class CommonBottomPopupWindow extends Activity implements AdapterView.OnItemClickListener {

    protected String mTitle;
    protected String[] mItems;
    /**
     * Index of the current choice, -1 for none.
     */
    protected int mCheckedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w_bottom_chooser);
        initItems(getIntent());

        ((TextView) findViewById(R.id.w_bottom_title)).setText(mTitle);
        ListView listView = (ListView) findViewById(R.id.w_bottom_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, mItems));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (mCheckedIndex >= 0) {
            listView.setItemChecked(mCheckedIndex, true);
        }
        listView.setOnItemClickListener(this);
        findViewById(R.id.w_bottom_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initItems(Intent intent) {
        mTitle = intent.getStringExtra("extra_sort_title");
        mItems = intent.getStringArrayExtra("extra_sort_types");
        if (mItems == null) {
            mItems = new String[0];
        }
        String selected = intent.getStringExtra("extra_selected_sort_type");
        for (int i = 0; i < mItems.length; i++) {
            if (mItems[i].equals(selected)) {
                mCheckedIndex = i;
            }
        }
    }

    protected void putResult(Intent data, int position) {
        data.putExtra("extra_selected_sort_type", mItems[position]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        putResult(data, position);
        setResult(RESULT_OK, data);
        finish();
    }
}
