/*
 * Backs a file-browser list in which paths holds each row's file path and items holds the parallel
 * display keys, with "goroot" and "goparent" marking navigation rows. init builds per-position
 * selection and checkbox-visibility maps, which callers read and change through the getters and
 * which getView copies into each recycled row. Every created ViewHolder is also kept so callers
 * can reach all rows. XML files get an extra clickable icon when flag is 1 and a token was present
 * at construction.
 */
package com.belvira.icontrol.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.MYhttptools;
import com.belvira.tuisong.uimubanxiangmu.entity.Template;
import com.belvira.tuisong.uimubanxiangmu.util.MubanUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater mInflater;

	private Bitmap mIcon1;

	private Bitmap mIcon2;

	private Bitmap mIcon3;
	

	private List<String> items;

	private List<String> paths;

	private Context context;

	/**
	 * Keyed by position, and getView unboxes the entry for every row it draws, so each shown
	 * position needs a value here.
	 */
	private Map<Integer, Boolean> isSelected;

	/**
	 * Holds View visibility constants, GONE at the start, that are applied to each row's checkbox.
	 */
	private Map<Integer, Integer> isVisibility;

	/**
	 * Computed once in init from MYhttptools.totoken, so a token obtained later is not seen by
	 * this adapter.
	 */
	private boolean tokenflag;

	/**
	 * Grows by one holder per inflated row and is never cleared, so it has one entry per distinct
	 * row view rather than one per position.
	 */
	private List<ViewHolder> VHs = new ArrayList<ViewHolder>();

	public Map<Integer, Integer> getIsVisibility() {
		return isVisibility;
	}

	int flag = 0;

	public FileAdapter(Context context, List<String> it, List<String> pa) {
		init(context, it, pa, 0);
	}

	public FileAdapter(Context context, List<String> it, List<String> pa,
			int flag) {
		init(context, it, pa, flag);
	}

	public Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Map<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	private void init(Context context, List<String> it, List<String> pa, int flag) {
		this.flag = flag;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The maps are only created when it has entries, with each position starting unchecked and
		// its checkbox hidden.
		if (it != null && it.size() > 0) {
			isSelected = new HashMap<Integer, Boolean>();
			isVisibility = new HashMap<Integer, Integer>();
			for (int i = 0; i < it.size(); i++) {
				isSelected.put(i, false);
				isVisibility.put(i, View.GONE);
			}
		}
		items = it;
		paths = pa;

		// Decoded once here and shared by all rows, rather than on each getView call.
		mIcon1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.backroot);
		mIcon2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.backparent);
		mIcon3 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.folder);
		tokenflag = !StringTool.getIsNull(MYhttptools.totoken(context));
	}

	 

	public int getCount() {
		// The row count comes from paths, so items must have at least as many entries for getView
		// to index.
		return paths.size();
	}

	public Object getItem(int position) {
		return paths.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.file_row, null);

			holder = new ViewHolder();

			// 为了一会儿的viewholder重用所以将viewholder加入到这个集合中然后返回集合
			VHs.add(holder);

			holder.text = (TextView) convertView.findViewById(R.id.filetext);

			holder.text.setTextColor(context.getResources().getColor(
					R.color.black));

			holder.icon = (ImageView) convertView.findViewById(R.id.fileicon);

			holder.cBox = (CheckBox) convertView.findViewById(R.id.file_check);

			holder.isxianshi_imageView = (ImageView) convertView
					.findViewById(R.id.isxianshi_imageView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every branch below sets the text, icon, checkbox and extra icon, because a recycled row
		// still shows whatever an earlier position left on it.
		File obj = new File(paths.get(position).toString());
		if (items.get(position).toString().equals("goroot")) {
			holder.text.setText(context.getString(R.string.Back_root_diretcoty));
			holder.icon.setImageBitmap(mIcon1);
			holder.cBox.setChecked((isSelected.get(position)).booleanValue());
			holder.cBox.setVisibility(isVisibility.get(position));
			holder.isxianshi_imageView.setVisibility(View.GONE);
		} else if (items.get(position).toString().equals("goparent")) {
			holder.text.setText(context
					.getString(R.string.Previous_page_Return_previous));
			holder.icon.setImageBitmap(mIcon2);
			holder.cBox.setChecked((isSelected.get(position)).booleanValue());
			holder.cBox.setVisibility(isVisibility.get(position));
			holder.isxianshi_imageView.setVisibility(View.GONE);
		} else {

			holder.text.setText(obj.getName());

			if (obj.isDirectory()) {
				holder.icon.setImageBitmap(mIcon3);
				holder.cBox.setChecked((isSelected.get(position))
						.booleanValue());
				holder.cBox.setVisibility(isVisibility.get(position));
				holder.isxianshi_imageView.setVisibility(View.GONE);
			} else {

				holder.icon.setImageResource(R.drawable.doc);
				holder.cBox.setChecked((isSelected.get(position))
						.booleanValue());
				holder.cBox.setVisibility(isVisibility.get(position));
				String thisfilename = obj.getName().toLowerCase();
				// The extra icon is shown only for .xml files, matched case-insensitively, in flag
				// 1 mode with a token present.
				if (1 == flag && thisfilename.endsWith(".xml") && tokenflag) {
					holder.isxianshi_imageView.setVisibility(View.VISIBLE);
				} else {
					holder.isxianshi_imageView.setVisibility(View.GONE);
				}

			}
			// Stores the position on the icon and routes its clicks to onClick.
			holder.isxianshi_imageView.setTag(position);
			holder.isxianshi_imageView.setOnClickListener(this);

		}
		return convertView;
	}

	public List<ViewHolder> getVHs() {
		return VHs;
	}

	public final class ViewHolder {
		public ImageView icon;
		public TextView text;
		public CheckBox cBox;
		public ImageView isxianshi_imageView;
	}

	public void onClick(View v) {
		final int state = v.getId();
		switch (state) {
		}
	}

	private void ShangChuan(int position) {
		File f = new File(paths.get(position).toString());
		String thisfilename = f.getName().toLowerCase();
		// 去掉 .xml 后缀作为模板名
		String fname = thisfilename.endsWith(".xml") ? thisfilename.substring(0, thisfilename.length() - 4) : thisfilename;
		// The name is lowercased before the suffix is stripped, so "Home.XML" becomes the template
		// name "home". The file's bytes go to MubanUtil before showTishi is called with 1.
		MubanUtil mubanUtil = new MubanUtil(context);
		mubanUtil.setDatas(MubanUtil.getBytesByFile(paths.get(position)));
		Template template = new Template();
		template.setName(fname);
		mubanUtil.showTishi(template, 1);
	}
}
