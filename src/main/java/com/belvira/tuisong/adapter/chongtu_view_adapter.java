/*
 * Lists Chongtu_entity items, each row showing a name, an address and a test button, and reports
 * taps on the row body or the button to one registered listener. getView reuses rows through a
 * holder kept in the plain view tag and fills them from the entity at that position. It also tags
 * both clickable views with the position, so the shared listener can tell rows apart. updata swaps
 * in a new list and redraws the rows.
 */
package com.belvira.tuisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.tuisong.entity.Chongtu_entity;

import java.util.List;

/**
 * 冲突界面搜索到列表数据
 */
public class chongtu_view_adapter extends BaseAdapter {
    private List<Chongtu_entity> list;
    private Context context;

    public chongtu_view_adapter(Context context, List<Chongtu_entity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, from the constructor or from updata, shows as an empty list.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        houdview hv;
        if (convertView == null) {
            hv = new houdview();
            v = LayoutInflater.from(context).inflate(R.layout.dialog_chongtu_item, null);
            hv.name_TV = (TextView) v.findViewById(R.id.name_TV);
            hv.addr_TV = (TextView) v.findViewById(R.id.addr_TV);
            hv.chongtu_TV = (TextView) v.findViewById(R.id.chongtu_TV);
            hv.caozuo_LL = (LinearLayout) v.findViewById(R.id.caozuo_LL);
            hv.ceshi_BT = (Button) v.findViewById(R.id.ceshi_BT);
            hv.name_EV = (EditText) v.findViewById(R.id.name_EV);
            hv.zhuLL = (LinearLayout) v.findViewById(R.id.zhuLL);
            v.setTag(hv);
        } else {
            // A reused row carries its holder in the plain tag set when the row was first
            // inflated.
            hv = (houdview) convertView.getTag();
            v = convertView;
        }
        Chongtu_entity chongtu_entity = list.get(position);
        // For a null entity nothing is bound, so a recycled row keeps the text, visibility and
        // position tags of the item it showed before.
        if (chongtu_entity != null) {
            // Concatenating with "" shows a null name as the text "null".
            hv.name_TV.setText("" + chongtu_entity.name);
            hv.name_EV.setText("" + chongtu_entity.name);
            hv.addr_TV.setText("" + chongtu_entity.address);
            // The address is shown only for Typeid 0 or 1; for example, Typeid 2 hides it.
            if (chongtu_entity.Typeid == 0 || chongtu_entity.Typeid == 1) {
                hv.addr_TV.setVisibility(View.VISIBLE);
            } else {
                hv.addr_TV.setVisibility(View.GONE);
            }
            hv.chongtu_TV.setVisibility(View.GONE);
            // Typeid 1 hides the test button, but INVISIBLE, unlike GONE, keeps the button's space
            // in the layout.
            if (chongtu_entity.Typeid == 1) {
                hv.ceshi_BT.setVisibility(View.INVISIBLE);
            } else {
                hv.ceshi_BT.setVisibility(View.VISIBLE);
            }
            
            // Clearing focus means a reused row's edit field does not keep the focus it had for an
            // earlier item.
            hv.name_EV.clearFocus();
            
            View.OnClickListener o = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.ceshi_BT) {
                        // The position comes from the view's tag, which getView writes again on
                        // every bind.
                        int position = (Integer) v.getTag();
                        if (interfaceClickLongListener != null) {
                            // test and click are sent only when a listener is set; taps made
                            // before setInterfaceClickLongListener is called are dropped.
                            interfaceClickLongListener.test(v, position);
                        }

                    } else if (id == R.id.zhuLL) {
                        int position = (Integer) v.getTag();
                        if (interfaceClickLongListener != null) {
                            interfaceClickLongListener.click(v, position);
                        }

                    }
                }
            };
            // Tags are written again on each bind because the row may now show a different
            // position.
            hv.zhuLL.setTag(position);
            hv.zhuLL.setOnClickListener(o);
            hv.ceshi_BT.setTag(position);
            hv.ceshi_BT.setOnClickListener(o);
        }

        return v;
    }

    public void updata(List<Chongtu_entity> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    class houdview {
        private Button ceshi_BT;
        private LinearLayout caozuo_LL, zhuLL;
        private TextView name_TV;
        private TextView addr_TV;
        private TextView chongtu_TV;
        private EditText name_EV;

    }

    private interfaceClickLongListener interfaceClickLongListener;

    public chongtu_view_adapter.interfaceClickLongListener getInterfaceClickLongListener() {
        return interfaceClickLongListener;
    }

    public void setInterfaceClickLongListener(chongtu_view_adapter.interfaceClickLongListener interfaceClickLongListener) {
        this.interfaceClickLongListener = interfaceClickLongListener;
    }

    /**
     * Callbacks for row events: click reports the row body and test reports the button, and each
     * gets the tapped view and the row position.
     */
    public interface interfaceClickLongListener {
        void click(View v, int position);


        void Longclick(View v, int position);

        void test(View v, int position);

    }
}
