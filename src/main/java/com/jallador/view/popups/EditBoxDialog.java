/*
 * A full-screen dialog with one text box and send and cancel buttons. The setters only store
 * values, and onCreate applies the stored max length, hint, initial text and title, so they take
 * effect only if called before the dialog is first created. The confirmed flag records whether
 * either button was pressed: a dismissal without one calls the cancel listener once, and every
 * dismissal hides the keyboard. Neither button dismisses the dialog itself; that is left to the
 * listeners.
 */
package com.jallador.view.popups;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.utils.KeyboardUtils;

public class EditBoxDialog extends Dialog {

    private final BaseActivity activity;
    private final NativeManager nativeManager;

    private EditText editText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * Set by either button. It stops the dismiss listener from reporting a cancel a second time.
     */
    private boolean confirmed; 
    /**
     * 0 or less leaves input unlimited.
     */
    private int maxLength = 0;
    private String hintText;
    private String initialText;
	private String titleText;
			
    public EditBoxDialog(BaseActivity activity) {
        super(activity, R.style.PopInDialog);
        this.activity = activity;
        nativeManager = NativeManager.getInstance();
        confirmed = false;       
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.editbox_popup);
        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Edit Text box handling
        editText = (EditText) findViewById(R.id.editTextBox);

        TextView confirmSendText = (TextView) findViewById(R.id.confirmSendText);
        confirmSendText.setText(nativeManager.getLanguageString(373));
        
    	TextView confirmTextView = (TextView) findViewById(R.id.confirmCloseText);
    	confirmTextView.setText(nativeManager.getLanguageString(344));

    	// Unconfirmed dismissal counts as cancel
    	super.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// cancelListener gets a null view here, so it must not depend on its argument when
				// the dialog closes without a button press.
				if (!confirmed && cancelListener != null) cancelListener.onClick(null);
				KeyboardUtils.hideKeyboard(activity, editText);
			}
		});
    	
    	// Send button
		View sendButton = findViewById(R.id.confirmSend);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Sending marks the dialog confirmed but does not dismiss it; the listener can
			    // read getText and dismiss.
			    confirmed = true;
			    if (confirmListener != null) confirmListener.onClick(v);
			}
		});
    	
        // Cancel button
    	View cancelButton = findViewById(R.id.confirmClose);
    	cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        		// Calls the listener without dismissing the dialog. Marked as handled so the later
        		// dismissal does not call the cancel listener again.
        		confirmed = true;
        		if (cancelListener != null) cancelListener.onClick(v);
			}
		});

    	// Enforce maximum length
    	if (maxLength > 0) {
    		// Replaces any filters on the box. Set before the initial text below, so an initial
    		// text longer than maxLength is cut to it.
    		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    	}

    	// Show softkeyboard
    	editText.requestFocus();

    	super.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
	    	    // Opens the soft keyboard on the box focused above once the dialog is showing.
	    	    KeyboardUtils.showKeyboard(activity, editText);				
			}
		});
    	if (hintText != null) {
    		editText.setHint(hintText);
    	}
    	if (initialText != null) {
    		editText.setText(initialText);
    	}
    	if (titleText != null) {
    		TextView textView = (TextView) findViewById(R.id.confirmTitle);
    		textView.setText(titleText);
    	}
    }

    /**
     * Read only in onCreate, so it must be set before the dialog is created.
     */
    public void setMaxLength(int maxLength)
    {
    	this.maxLength = maxLength;
    }

    public void setInitialText(String text)
    {
    	this.initialText = text;
    }
    
    public void setHintResource(int resourceId)
    {
    	// Resolves the language string now and keeps it for onCreate.
    	this.hintText = nativeManager.getLanguageString(resourceId);
    }

    @Override
    public void setTitle(int resourceId)
    {
    	this.titleText = nativeManager.getLanguageString(resourceId);
    }
    
    public String getText()
    {
    	// Valid only after onCreate has looked up editText.
    	return editText.getText().toString();
    }
    
    public void setConfirmListener(View.OnClickListener listener)
    {
    	this.confirmListener = listener;        	
	}

    public void setCancelListener(View.OnClickListener listener)
    {
    	this.cancelListener = listener;        	
	}
    
}
