/*
 * Lets the user pick a bank and returns its name to the caller as EXTRA_BANK_NAME with RESULT_OK.
 * The list comes from SmeCache when that holds banks; otherwise a GET_BANK request fills the cache
 * and then the list. Either way prepareData wraps each Bank in a BankListItem under one index
 * group for the DiaoListView. Each edit of the query box either searches the list view or restores
 * the full map. Back first clears a typed query and only then leaves.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalvetix.common.domain.Bank;
import com.jalvetix.common.response.GetBankResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.diao.DiaoListAdapter;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.common.diao.DiaoListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChooseBankActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_BANK_NAME = "extra_bank_name";

    private EditText mBankQueryEdit;
    private DiaoListView mBankListView;
    /**
     * Index label mapped to items, built by prepareData with a single key; it is kept so clearing
     * the query can restore the unfiltered list.
     */
    private LinkedHashMap<String, List<? extends DiaoListItem>> mBankItemMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_choose_bank);
        // initData runs before initView, so a cached list is already mapped when initView calls
        // setData; without a cache the map is set later by the network callback.
        initData();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "选择银行";
    }

    private void initView() {
        mBankListView = (DiaoListView) findViewById(R.id.bank_list_view);
        mBankListView.setOnItemClickListener(this);
        mBankListView.setAdapter(new BankListAdapter());
        mBankListView.setData(mBankItemMap);

        mBankQueryEdit = (EditText) findViewById(R.id.bank_query_edit);
        mBankQueryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke searches again or restores the full
                // list.
                queryBankList(s.toString());
            }
        });
    }

    private void getBankList() {
        showLoadingDialog(getString(R.string.data_loading));
        // Each of the three outcomes dismisses the loading dialog; only success updates the cache
        // and the list.
        FlightController.call(false, ClientService.SmeService.GET_BANK,
                new ControllerListener<GetBankResponse>() {
                    @Override
                    public void succeed(GetBankResponse response) {
                        List<Bank> bankList = response.data;
                        // Caching the result means later openings of this screen find banks in
                        // initData and skip the request.
                        SmeCache.setBankList(bankList);
                        mBankItemMap = prepareData(bankList);
                        mBankListView.setData(mBankItemMap);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int code, String message, GetBankResponse response) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                    }
                }, new Object[0]);
    }

    private void initData() {
        List<Bank> bankList = SmeCache.getBankList();
        if (bankList == null || bankList.isEmpty()) {
            getBankList();
        } else {
            mBankItemMap = prepareData(bankList);
        }
    }

    private void queryBankList(String query) {
        // An empty query shows the full map again instead of searching for an empty string.
        if (StringUtils.isEmpty(query)) {
            mBankListView.setData(mBankItemMap);
        } else {
            mBankListView.searchItemAsync(query);
        }
    }

    private LinkedHashMap<String, List<? extends DiaoListItem>> prepareData(List<? extends Bank> bankList) {
        LinkedHashMap<String, List<? extends DiaoListItem>> data =
                new LinkedHashMap<String, List<? extends DiaoListItem>>();

        List<DiaoListItem> items = new ArrayList<DiaoListItem>();
        for (Bank bank : bankList) {
            items.add(new BankListItem(bank));
        }
        // Every bank sits under this one label, in the order the list gives, because LinkedHashMap
        // keeps insertion order.
        data.put("全部", items);

        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The tag set in getContentView is the bank-name TextView, so its text is the chosen
        // bank's name.
        TextView bankNameText = (TextView) view.getTag();
        Intent data = new Intent();
        data.putExtra(EXTRA_BANK_NAME, String.valueOf(bankNameText.getText()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        String query = String.valueOf(mBankQueryEdit.getText());
        // With a query typed, back only clears it, and afterTextChanged then restores the full
        // list; a second back leaves the screen.
        if (StringUtils.isNotEmpty(query)) {
            mBankQueryEdit.setText(null);
        } else {
            super.onBackPressed();
        }
    }

    class BankListAdapter extends DiaoListAdapter implements Filterable {

        private LayoutInflater inflater = getLayoutInflater();

        @Override
        public View getIndexView(String indexLabel, View convertView) {
            // A newly inflated view keeps its label TextView as the tag, so a recycled view is
            // filled without another findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_city_list_item_index, null);
                TextView textView = (TextView) convertView.findViewById(R.id.index_label);
                convertView.setTag(textView);
            }
            TextView textView = (TextView) convertView.getTag();
            textView.setText(indexLabel);
            return convertView;
        }

        @Override
        public View getContentView(DiaoListItem listItem, View convertView) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_bank_list_item, null);
                TextView bankNameText = (TextView) convertView.findViewById(R.id.bank_name);
                convertView.setTag(bankNameText);
            }
            // Casts to BankListItem, the type prepareData creates, to read the Bank behind the
            // item.
            Bank bank = ((BankListItem) listItem).getBank();
            TextView bankNameText = (TextView) convertView.getTag();
            bankNameText.setText(bank.getName());
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults result = new FilterResults();
                    // A null or empty constraint returns the adapter's current items unfiltered.
                    if (constraint == null || StringUtils.isEmpty(constraint.toString())) {
                        result.values = items;
                        result.count = items.size();
                    } else {
                        // The lower-cased query is matched as a prefix of the bank name or of its
                        // pinyin with spaces removed; for example, a pinyin of "zhong guo" becomes
                        // "zhongguo", so the query "zhongg" matches it.
                        String query = constraint.toString().toLowerCase();

                        List<DiaoListItem> tempListItems = new ArrayList<DiaoListItem>();
                        Bank bank;
                        for (Object item : items) {
                            // Entries that are not DiaoListItem are skipped before the cast.
                            if (!(item instanceof DiaoListItem)) {
                                continue;
                            }
                            BankListItem bankListItem = (BankListItem) item;
                            bank = bankListItem.getBank();
                            if (bank.getName().startsWith(query)
                                    || bank.getPinyin().replace(" ", "").startsWith(query)) {
                                tempListItems.add(bankListItem);
                            }
                        }

                        result.values = tempListItems;
                        result.count = tempListItems.size();
                    }
                    return result;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The filtered list replaces items, and setting the adapter again makes the
                    // list view rebuild from it; an empty result also calls
                    // notifyDataSetInvalidated.
                    items = (List) results.values;
                    if (items == null || items.isEmpty()) {
                        mBankListView.setAdapter(BankListAdapter.this);
                        BankListAdapter.this.notifyDataSetInvalidated();
                    } else {
                        mBankListView.setAdapter(BankListAdapter.this);
                    }
                }
            };
        }
    }

    /**
     * Adapts a Bank to DiaoListItem: the bank's name is the display text and its pinyin comes from
     * the bank; no short pinyin is given.
     */
    class BankListItem extends DiaoListItem {
        private Bank bank;

        public BankListItem(Bank bank) {
            this.bank = bank;
        }

        public Bank getBank() {
            return bank;
        }

        @Override
        public String getText() {
            return bank.getName();
        }

        @Override
        public String getPinyin() {
            return bank.getPinyin();
        }

        @Override
        public String getShortPinyin() {
            return null;
        }
    }
}
