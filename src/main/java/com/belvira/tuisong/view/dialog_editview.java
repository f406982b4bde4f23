/*
 * Provides a one-line text editor panel used as dialog content. The trimmed text goes to the
 * registered ClickEditListener when ping_TV is tapped or the keyboard sends search or Enter. x_TV
 * clears the field. setEditText prefills the field, applies optional per-tag settings and opens
 * the soft keyboard, and setProgressbarUI swaps the input row for a spinner and back.
 */
package com.belvira.tuisong.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.listener.ClickEditListener;

public class dialog_editview extends FrameLayout implements View.OnClickListener {
	private Context context;
    private EditText name_EV;
    private TextView ping_TV;
    private TextView x_TV;
    private ImageView erweima_IV;
    private ProgressBar progressbar;
    private ClickEditListener clickEditListener;

    public dialog_editview(Context context) {
        super(context);
        init(context);
    }
    public dialog_editview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public dialog_editview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
   
	private boolean booTextChange=false;
	private void init(Context context) {
    	this.context=context;
        inflate(context, R.layout.dialog_edit_view, this);
        name_EV = (EditText) findViewById(R.id.name_EV);
        ping_TV = (TextView) findViewById(R.id.ping_TV);
        erweima_IV=(ImageView) findViewById(R.id.erweima_IV);
        x_TV=(TextView) findViewById(R.id.x_TV);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        
      
           
        click();
    }

    private void click() {
    	 //名称
        name_EV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Java precedence groups this as the search action, or an Enter key event whose
                // action is ACTION_DOWN. Returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String name = name_EV.getText().toString().trim();
                    if (clickEditListener != null) {
                        clickEditListener.clickEdit(name);
                    }
                    return true;
                }
                return false;
            }
        });
      
        ping_TV.setOnClickListener(this);
        x_TV.setOnClickListener(this);
        erweima_IV.setOnClickListener(this);
    }
    /**
     * 设置输入框内容
     */
    public void setEditText(String string, int tag) {
    	 if(!StringTool.getIsNull(string)){
         	name_EV.setText(string);
         }
    	name_EV.setSelection(name_EV.getText().length());
    	if(tag==1){
    		//为空才显示提示字段
    		if(StringTool.getIsNull(string)){
    			name_EV.setHint(context.getResources().getString(R.string.StrLiru)+","+"“192.168.8.178”"+"或完整的URL");	
    		}
    		
    	}else if(tag==2){
    		name_EV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
			erweima_IV.setVisibility(View.VISIBLE);
    	}
    	//弹出键盘
    	name_EV.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm =(InputMethodManager) name_EV.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.showSoftInput(name_EV, 0);  //弹出键盘
			}
		}, 250);
    	
    }
    
    /**
     * Uses tag 0, so the text is prefilled with no hint, no length limit and no extra icon.
     */
    public void setEditText(String string) {
    	setEditText(string,0);
    }

    public void setClickEditListener(ClickEditListener clickEditListener) {
        this.clickEditListener = clickEditListener;
    }

  /**
   * true hides the text field and both buttons and shows the spinner; false reverses this.
   * erweima_IV is not touched in either case.
   */
  public void setProgressbarUI(boolean  status)
  {
	  if (status) {
		 progressbar.setVisibility(View.VISIBLE);
		 name_EV.setVisibility(View.GONE);
		 x_TV.setVisibility(View.GONE);
		 ping_TV.setVisibility(View.GONE);
	  }else{
		 progressbar.setVisibility(View.GONE);
		 name_EV.setVisibility(View.VISIBLE);
		 x_TV.setVisibility(View.VISIBLE);
		 ping_TV.setVisibility(View.VISIBLE);
	  }
  }
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ping_TV:
			 String name = name_EV.getText().toString().trim();
             if (clickEditListener != null) {
                 clickEditListener.clickEdit(name);
             }
			break;
		case R.id.x_TV:
			  // Clears the text only; the listener is not notified.
			  name_EV.setText("");
			break;
		case R.id.erweima_IV:
			break;
		}
	}
}
