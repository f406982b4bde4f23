/*
 * Builds the body of a selection dialog as a FrameLayout: a checkable grid of named entries, or a
 * searchable list of TimerContentItem rows, with confirm and cancel buttons, an optional search
 * box and an optional select-all control. Each constructor inflates dialog_tianjiahuilu and wires
 * the views. Grid constructors then call initData, which turns checkedFlags plus nameArr or
 * PaiXu_entitys into tianjiahuilu_entity rows and gives them to a fresh tianjiahuilu_adapter. Grid
 * clicks, updata_item and checkedFlags share one selection state, each entity's id being its index
 * into that array. Confirm and cancel call tianjiahuiluListener with no null check, so
 * setTianjiahuiluListener must be called before either is tapped.
 */
package com.belvira.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.adapter.ActDoorSenser_Content_Adapter;
import com.belvira.adapter.tianjiahuilu_adapter;
import com.belvira.entity.PaiXu_entity;
import com.belvira.entity.tianjiahuilu_entity;
import com.belvira.icontrol.entities.TimerContentItem;
import com.belvira.tools.Paixucomparator;
import com.belvira.tools.commonTool;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The constructor chosen decides the data source: a name array with a title, a name array with a
 * search box, PaiXu_entity objects with search and select-all views, or an
 * ActDoorSenser_Content_Adapter shown in the ListView instead of the grid.
 */
public class tianjiahuilu_dialog_view extends FrameLayout implements View.OnClickListener, TextWatcher {
    private GridView gridview;
    /**
     * Stays "" unless the titled constructor sets it; initData only writes the title when
     * commonTool.getIsNull rejects it.
     */
    private String name = "";
    private String[] nameArr;
    /**
     * Selection per source index. The field holds the array the caller passed, so toggles write
     * straight into the caller's array.
     */
    private boolean[] checkedFlags;
    private PaiXu_entity[] PaiXu_entitys;
    private tianjiahuilu_adapter adapter;
    /**
     * Rows currently in the grid. After a search starts this may be a subset, and the select-all
     * listener may replace it.
     */
    private ArrayList<tianjiahuilu_entity> list = new ArrayList<tianjiahuilu_entity>();
    private tianjiahuiluListener tianjiahuiluListener;
    private item_onclickListener item_onclickListener;
    private item_onclickListener2 item_onclickListener2;
    private TextView tianjia_name_TV;
    private TextView queding, quxiao;
    private ListView tianjiahuiluListView;
    private ActDoorSenser_Content_Adapter adapters;
    private EditText sousoukuang_tankuang_EditText;
    private LinearLayout sousoukuang_tankuang_LinearLayout;
    /**
     * Full channel list from the adapter, sorted once in the constructor and kept so a search can
     * filter it or restore it.
     */
    private List<TimerContentItem> contentItems;
    /**
     * Set on the first text change and never cleared; from then on initData keeps only rows
     * matching the search text.
     */
    private boolean issousuo = false;
    /**
     * Only when true does a grid click reach item_onclickListener, with its position mapped back
     * to a PaiXu_entitys index.
     */
    private boolean isWubiaoti_tankuan = false;
    private ImageView tianjiahuiluImageView;
    private LinearLayout quanxuan_LL;
    private CheckBox quanxuanCB;
    private boolean isquanxuan = false;
    private QuanxuanListener quanxuanListener;
    /**
     * Turned on by showQuanxuan; until then updateFullSelection does nothing.
     */
    private boolean isQuanxuanEnabled = false;

    /**
     * The listener gets the select-all state and the shown rows; a non-null return becomes the new
     * rows, while null makes the view set every shown row itself.
     */
    public interface QuanxuanListener {
        ArrayList<tianjiahuilu_entity> quanxuan(boolean quanxuan, ArrayList<tianjiahuilu_entity> list);
    }

    /**
     * Titled grid with no search box; the title comes from name.
     */
    public tianjiahuilu_dialog_view(Context context, String name, String[] nameArr, boolean[] checkedFlags) {
        super(context);
        this.name = name;
        this.nameArr = nameArr;
        this.checkedFlags = checkedFlags;
        LayoutInflater.from(context).inflate(R.layout.dialog_tianjiahuilu, this);
        gridview = (GridView) findViewById(R.id.tianjiahuiluGridView);
        tianjia_name_TV = (TextView) findViewById(R.id.tianjia_name_TV);
        queding = (TextView) findViewById(R.id.quedingTextView);
        quxiao = (TextView) findViewById(R.id.quxiaoTextView);
        sousoukuang_tankuang_EditText = (EditText) findViewById(R.id.sousoukuang_tankuang_EditText);
        sousoukuang_tankuang_LinearLayout = (LinearLayout) findViewById(R.id.sousoukuang_tankuang_LinearLayout);
        queding.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        initData();
    }

    /**
     * When Wubiaoti is true the search box is shown and wired to onTextChanged and the title is
     * hidden; otherwise it behaves like the titled constructor without a title.
     */
    public tianjiahuilu_dialog_view(Context context, boolean Wubiaoti, String[] nameArr, boolean[] checkedFlags) {
        super(context);
        this.nameArr = nameArr;
        this.checkedFlags = checkedFlags;
        LayoutInflater.from(context).inflate(R.layout.dialog_tianjiahuilu, this);
        gridview = (GridView) findViewById(R.id.tianjiahuiluGridView);
        tianjia_name_TV = (TextView) findViewById(R.id.tianjia_name_TV);
        queding = (TextView) findViewById(R.id.quedingTextView);
        quxiao = (TextView) findViewById(R.id.quxiaoTextView);
        sousoukuang_tankuang_EditText = (EditText) findViewById(R.id.sousoukuang_tankuang_EditText);
        sousoukuang_tankuang_LinearLayout = (LinearLayout) findViewById(R.id.sousoukuang_tankuang_LinearLayout);

        queding.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        if (Wubiaoti) {
            isWubiaoti_tankuan = true;
            sousoukuang_tankuang_LinearLayout.setVisibility(View.VISIBLE);
            sousoukuang_tankuang_EditText.addTextChangedListener(this);
            tianjia_name_TV.setVisibility(View.GONE);
        }
        initData();
    }

    /**
     * nameArr stays null here, so initData takes names and types from arr. This is the only
     * constructor that looks up the select-all views, so showQuanxuan has an effect only on views
     * built this way.
     */
    public tianjiahuilu_dialog_view(Context context, boolean Wubiaoti, PaiXu_entity[] arr, boolean[] checkedFlags) {
        super(context);
        this.PaiXu_entitys = arr;
        this.checkedFlags = checkedFlags;
        LayoutInflater.from(context).inflate(R.layout.dialog_tianjiahuilu, this);
        gridview = (GridView) findViewById(R.id.tianjiahuiluGridView);
        tianjia_name_TV = (TextView) findViewById(R.id.tianjia_name_TV);
        queding = (TextView) findViewById(R.id.quedingTextView);
        quxiao = (TextView) findViewById(R.id.quxiaoTextView);
        sousoukuang_tankuang_EditText = (EditText) findViewById(R.id.sousoukuang_tankuang_EditText);
        sousoukuang_tankuang_LinearLayout = (LinearLayout) findViewById(R.id.sousoukuang_tankuang_LinearLayout);
        tianjiahuiluImageView = (ImageView) findViewById(R.id.tianjiahuiluImageView);
        quanxuan_LL = (LinearLayout) findViewById(R.id.quanxuan_LL);
        quanxuanCB = (CheckBox) findViewById(R.id.quanxuanCB);
        quanxuanCB.setOnClickListener(this);
        queding.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        if (Wubiaoti) {
            isWubiaoti_tankuan = true;
            sousoukuang_tankuang_LinearLayout.setVisibility(View.VISIBLE);
            sousoukuang_tankuang_EditText.addTextChangedListener(this);
            tianjia_name_TV.setVisibility(View.GONE);

        }
        // Copies each flag into isChannel on the matching entity. The loop runs over
        // checkedFlags.length, so arr must be at least that long.
        for (int i = 0; i < this.checkedFlags.length; i++) {
            PaiXu_entitys[i].isChannel = checkedFlags[i];
        }
        initData();
    }

    /**
     * List mode: the grid is hidden and initData is never called, so grid-only members such as
     * adapter and list stay at their defaults. Search filtering here works on contentItems.
     */
    public tianjiahuilu_dialog_view(Context context, ActDoorSenser_Content_Adapter adap) {
        super(context);
        this.adapters = adap;
        LayoutInflater.from(context).inflate(R.layout.dialog_tianjiahuilu,
                this);
        gridview = (GridView) findViewById(R.id.tianjiahuiluGridView);
        tianjiahuiluListView = (ListView) findViewById(R.id.tianjiahuiluListView);
        tianjia_name_TV = (TextView) findViewById(R.id.tianjia_name_TV);
        queding = (TextView) findViewById(R.id.quedingTextView);
        quxiao = (TextView) findViewById(R.id.quxiaoTextView);
        sousoukuang_tankuang_EditText = (EditText) findViewById(R.id.sousoukuang_tankuang_EditText);
        sousoukuang_tankuang_LinearLayout = (LinearLayout) findViewById(R.id.sousoukuang_tankuang_LinearLayout);
        queding.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        tianjia_name_TV.setVisibility(View.GONE);
        tianjiahuiluListView.setVisibility(View.VISIBLE);
        gridview.setVisibility(View.GONE);
        // Sorts the list returned by getSceneChannels by name before handing the adapter to the
        // ListView.
        contentItems = adapters.getSceneChannels();
        PaiXu_TimerContentItem(contentItems);
        tianjiahuiluListView.setAdapter(this.adapters);
        sousoukuang_tankuang_LinearLayout.setVisibility(View.VISIBLE);
        sousoukuang_tankuang_EditText.addTextChangedListener(this);
        // Forwards the row position as shown, with false, since list rows carry no selection state
        // in this view.
        tianjiahuiluListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (item_onclickListener != null) {
                    item_onclickListener.item_onclick(position, false);
                }
            }
        });
    }

    // 按类型分成两组分别排序，再写回 nameArr 和 checkedFlags
    private void PaiXus() {
        // Entities whose type is one of the listed cases go into the first group and all others
        // into the second. For types 4097, 9999 and 8194 the first group is [4097, 8194] and the
        // second [9999].
        List<PaiXu_entity> list = new ArrayList<PaiXu_entity>();
        List<PaiXu_entity> list2 = new ArrayList<PaiXu_entity>();
        nameArr = new String[PaiXu_entitys.length];
        for (int i = 0; i < PaiXu_entitys.length; i++) {
            int type = PaiXu_entitys[i].type;
            switch (type) {
                case 4097:
                case 4101:
                case 4103:
                case 4104:
                case 4113:
                case 4353:
                case 4612:
                case 8194:
                case 8449:
                    list.add(PaiXu_entitys[i]);
                    break;
                default:
                    list2.add(PaiXu_entitys[i]);
                    break;
            }
        }
        PaiXu(list);
        PaiXu(list2);
        // Appending keeps every first-group entity ahead of the second group, whatever the
        // comparator says across groups.
        list.addAll(list2);
        // Afterwards nameArr and checkedFlags follow the sorted order, not the order of
        // PaiXu_entitys.
        for (int i = 0; i < list.size(); i++) {
            nameArr[i] = list.get(i).name;
            checkedFlags[i] = list.get(i).isChannel;
        }
    }

    // 排序
    private void PaiXu(List<PaiXu_entity> list) {
        Collections.<PaiXu_entity>sort(list, new Paixucomparator());
    }

    /**
     * Sorts in place by Chinese-locale collation of getName(). The collation keys only yield their
     * source strings back, so the collator compares the plain names.
     */
    private void PaiXu_TimerContentItem(List<TimerContentItem> timerContentItems) {
        Collections.<TimerContentItem>sort(timerContentItems, new Comparator<TimerContentItem>() {

            @Override
            public int compare(TimerContentItem item0, TimerContentItem item1) {
                // Two null items count as equal; otherwise both names are read.
                if (item0 == null && item1 == null) {
                    return 0;
                }
                String name_h = item0.getName();
                String name2 = item1.getName();
                RuleBasedCollator instance = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
                CollationKey cl0 = instance.getCollationKey(name_h);
                CollationKey cl1 = instance.getCollationKey(name2);
                return instance.compare(cl0.getSourceString(), cl1.getSourceString());
            }
        });
    }

    /**
     * Rebuilds the row list and its adapter from scratch. Every row's selection comes from
     * checkedFlags, so calling this again keeps earlier clicks.
     */
    private void initData() {
        if (!commonTool.getIsNull(name))
            tianjia_name_TV.setText(name + "");
        list = new ArrayList<tianjiahuilu_entity>();
        // The search text is read on every rebuild but only used once issousuo is set.
        String Constraint = sousoukuang_tankuang_EditText.getText().toString();
        if (checkedFlags != null) {
            for (int i = 0; i < checkedFlags.length; i++) {
                tianjiahuilu_entity entity = new tianjiahuilu_entity();
                // id keeps the source index even when filtering drops earlier rows, so a click
                // always updates the right slot of checkedFlags.
                entity.id = i;
                // Constructors given a name array use it; the PaiXu_entity constructor leaves
                // nameArr null, so names come from the entities.
                if (nameArr != null)
                    entity.name = nameArr[i];
                else
                    entity.name = PaiXu_entitys[i].name;
                if (PaiXu_entitys != null && PaiXu_entitys[i] != null) {
                    entity.type = PaiXu_entitys[i].type;
                }
                if (checkedFlags[i])
                    entity.isxuanzhong = true;
                else
                    entity.isxuanzhong = false;

                // Case-sensitive substring match: text "Lamp" keeps "Lamp 2" and drops "Hall",
                // while "lamp" keeps neither. Empty text matches every row.
                if (issousuo) {
                    if (Constraint != null) {
                        String name = entity.name;
                        if (name.length() >= Constraint.length()
                                && name.contains(Constraint)) {
                            list.add(entity);
                        }
                    } else {
                        continue;
                    }

                } else {
                    list.add(entity);
                }
            }
        }
        // A new adapter each time means every keystroke in grid mode replaces the grid's contents.
        adapter = new tianjiahuilu_adapter(getContext(), list);
        adapter.setItemClickListener(new tianjiahuilu_adapter.ItemClickListener() {

            @Override
            public void ItemClick(int position, tianjiahuilu_entity entity) {
                // isNo is worked out before the toggle below: it is true when no shown row was
                // selected before this click. The flag passed along is also the state before the
                // toggle.
                if (item_onclickListener2 != null) {
                    boolean isNo = true;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isxuanzhong) {
                            isNo = false;
                        }
                    }
                    item_onclickListener2.item_onclick(position, checkedFlags[entity.id], isNo);
                }
                // Row and flag flip together, so the grid and checkedFlags stay in step.
                if (entity.isxuanzhong) {
                    entity.isxuanzhong = false;
                    checkedFlags[entity.id] = false;

                } else {
                    entity.isxuanzhong = true;
                    checkedFlags[entity.id] = true;
                }

                if (item_onclickListener != null) {
                    // Maps the grid position to the first PaiXu_entitys entry with the same name.
                    // With shown rows ["B"] and entities ["A","B"], position 0 becomes 1; if no
                    // name matches, the grid position is passed unchanged.
                    if (isWubiaoti_tankuan) {
                        for (int i = 0; i < PaiXu_entitys.length; i++) {
                            if (list.get(position).name
                                    .equals(PaiXu_entitys[i].name)) {
                                position = i;
                                break;
                            }
                        }
                        item_onclickListener.item_onclick(position, entity.isxuanzhong);
                    }
                }
                // Run after the toggle so the select-all mark reflects the new state before the
                // grid redraws.
                updateFullSelection();
                adapter.notifyDataSetChanged();
            }
        });

        gridview.setAdapter(adapter);

    }

    /**
     * position indexes nameArr. The shown row with that name is toggled for display only, and
     * checkedFlags is left untouched, unlike updata_item.
     */
    public void updata_i(int position) {
        int p = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name.equals(nameArr[position])) {
                p = i;
                break;
            }
        }
        // A name that is not among the shown rows, for example one filtered out by a search,
        // changes nothing.
        if (p != -1) {
            list.get(p).isxuanzhong = !list.get(p).isxuanzhong;
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * position indexes PaiXu_entitys. The matching entry is found by name in the shown list, and
     * its state is mirrored into checkedFlags at the entry's id.
     */
    public void updata_item(int position) {
        int p = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name.equals(PaiXu_entitys[position].name)) {
                p = i;
                break;
            }
        }
        if (p != -1) {
            list.get(p).isxuanzhong = !list.get(p).isxuanzhong;
            if (list.get(p).isxuanzhong) {
                checkedFlags[list.get(p).id] = true;
            } else {
                checkedFlags[list.get(p).id] = false;
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm and cancel buttons, and in the PaiXu_entity constructor the select-all
        // checkbox, register this listener.
        switch (v.getId()) {
            case R.id.quedingTextView:
                tianjiahuiluListener.queding();
                break;
            case R.id.quxiaoTextView:
                tianjiahuiluListener.quexiao();
                break;
            case R.id.sousoukuang_tankuang_EditText:
                InputMethodManager imm = (InputMethodManager) sousoukuang_tankuang_EditText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);

                /* 切换软键盘 */
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // The select-all row and its checkbox share one toggle.
            case R.id.quanxuan_LL:
            case R.id.quanxuanCB:
                setQuanxuanView();
                break;
        }

    }


    public interface item_onclickListener {
        public void item_onclick(int position, boolean isxuanzhong);
    }

    public interface item_onclickListener2 {
        public void item_onclick(int position, boolean isxuanzhong, boolean isNo);
    }

    public void setitem_onclickListener(item_onclickListener listener) {
        this.item_onclickListener = listener;
    }

    public void setitem_onclickListener2(item_onclickListener2 listener) {
        this.item_onclickListener2 = listener;
    }

    public interface tianjiahuiluListener {
        public void queding();

        public void quexiao();
    }

    public void setTianjiahuiluListener(tianjiahuiluListener info) {
        this.tianjiahuiluListener = info;
    }

    /**
     * Returns the live array, including every toggle made so far.
     */
    public boolean[] getCheckedFlags() {
        return checkedFlags;
    }

    /**
     * Swaps the array without rebuilding the rows; the next initData, which the search box
     * triggers, builds rows from it.
     */
    public void setCheckedFlags(boolean[] checkedFlags) {
        this.checkedFlags = checkedFlags;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Grid mode rebuilds through initData; list mode filters contentItems into the adapter.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        issousuo = true;
        if (adapters == null) {
            initData();
        } else {
            // Empty text restores the full sorted list.
            if (s.toString().length() == 0) {
                adapters.setSceneChannels(contentItems);
                adapters.notifyDataSetChanged();
                return;
            } else {
                if (contentItems == null)
                    return;
                // Matches go into a new list, so contentItems stays whole and each edit filters
                // from the full set again. Text "Hall" keeps "Hall light" and drops "Lamp".
                List<TimerContentItem> list = new ArrayList<TimerContentItem>();
                for (int i = 0; i < contentItems.size(); i++) {
                    if (s != null) {
                        String name = contentItems.get(i).getName();
                        if (name.length() >= s.length()
                                && name.contains(s)) {
                            list.add(contentItems.get(i));
                        }
                    } else {
                        continue;
                    }

                }
                adapters.setSceneChannels(list);
                adapters.notifyDataSetChanged();
            }

        }

    }

    /**
     * Gives the outer container a rounded white background with 10 px padding on each side.
     */
    public void setback() {
        LinearLayout backLL = (LinearLayout) findViewById(R.id.BackLL);
        backLL.setBackgroundResource(R.drawable.baise_yuanjiao);
        backLL.setPadding(10, 10, 10, 10);
    }

    /**
     * 全选和取消选择
     */
    private void setQuanxuanView() {
        // Flips the stored state first; the image only changes when it exists, which is only in
        // the PaiXu_entity constructor.
        isquanxuan = !isquanxuan;
        if (tianjiahuiluImageView != null) {
            if (isquanxuan) {
                tianjiahuiluImageView.setImageResource(R.drawable.umeng_update_btn_check_on_holo_light);
            } else {
                tianjiahuiluImageView.setImageResource(R.drawable.umeng_update_btn_check_off_holo_light);
            }
        }
        // With no listener, only the image changes; rows and checkedFlags keep their state.
        if (quanxuanListener != null) {
            ArrayList<tianjiahuilu_entity> list_1 = quanxuanListener.quanxuan(isquanxuan, list);
            if (list_1 != null) {
                list = list_1;
            } else {
                // With a null result, every shown row takes the new state, but checkedFlags is
                // left as it was.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isxuanzhong = isquanxuan;
                    }
                }
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新全选按钮的选择状态
     */
    private void updateFullSelection() {
        // Does nothing until showQuanxuan has enabled select-all.
        if (!isQuanxuanEnabled)
            return;
        if (list == null) {
            return;
        } else {
            // Starts as true, so an empty row list counts as fully selected and turns the mark on.
            boolean isFull = true;
            for (int i = 0; i < list.size(); i++) {
                boolean isxuanzhong = list.get(i).isxuanzhong;
                if (!isxuanzhong) {
                    isFull = false;
                    break;
                }
            }
            // The image changes only when the derived state differs from isquanxuan, so repeated
            // calls do not reset it.
            if (tianjiahuiluImageView != null) {
                if (isFull) {
                    if (!isquanxuan) {
                        isquanxuan = true;
                        tianjiahuiluImageView.setImageResource(R.drawable.umeng_update_btn_check_on_holo_light);
                    }
                } else {
                    if (isquanxuan) {
                        isquanxuan = false;
                        tianjiahuiluImageView.setImageResource(R.drawable.umeng_update_btn_check_off_holo_light);
                    }
                }
            }
        }
    }

    /**
     * Always stores the listener, but only shows the select-all row and divider and enables
     * tracking when quanxuan_LL was found. Any exception is printed and swallowed.
     */
    public void showQuanxuan(QuanxuanListener quanxuan) {
        try {
            this.quanxuanListener = quanxuan;
            if (quanxuan_LL != null) {
                View quanxuan_xian = findViewById(R.id.quanxuan_xian);
                if (quanxuan_xian != null) {
                    quanxuan_xian.setVisibility(View.VISIBLE);
                }
                isQuanxuanEnabled = true;
                quanxuan_LL.setVisibility(View.VISIBLE);
                // Syncs the mark with the rows that are already selected as soon as the control
                // appears.
                updateFullSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
