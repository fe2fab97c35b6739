/*
 * Chat input bar that switches between a text field and a hold-to-talk button, and opens or closes
 * an emoji panel and an extra-actions panel beneath it. onCreate puts an EmojiconsFragment into
 * the emoji container and fetches the input method service. onCreateView binds the views, hides
 * both panels and the send icon, then wires the listeners. The two panels are kept apart: opening
 * either one hides the other, and a focus change on the text field hides the emoji panel. Presses
 * on the talk button go to the OnMessageEvent given through setMessageEvent, which must be set
 * before the button is touched.
 */
package com.talnorel.healthapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.event.OnMessageEvent;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconsFragment;

public class ChatConsoleFragment extends Fragment {
    /**
     * Public fields, so code outside this fragment can reach the text field, emoji container, mic
     * icon and talk button directly.
     */
    public EmojiconEditText etEdit;
    public FrameLayout fraEmojicons;
    public ImageView imgMic;
    public Button bt_say;
    private ImageView imgWrite;
    private ImageView ivSend;
    private ImageView imgTakePhoto;
    private ImageView imgSendLocation;
    private ImageView imgExpression, imgMore;
    private RelativeLayout mLayout;
    private InputMethodManager imm;
    /**
     * Receives talk-button presses: onSuccess(null) when the button is pressed and onFailed(null)
     * when it is released.
     */
    private OnMessageEvent messageEvent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate, so the emoji fragment is placed once per fragment creation, not on
        // every view rebuild; false is passed as useSystemDefault.
        setEmojiconFragment(false);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_console, container, false);
        etEdit = (EmojiconEditText) view.findViewById(R.id.chat_et_edit);
        fraEmojicons = (FrameLayout) view.findViewById(R.id.chat_emojicons);
        ivSend = (ImageView) view.findViewById(R.id.chat_bt_send);
        imgMic = (ImageView) view.findViewById(R.id.chat_iv_mic);
        imgWrite = (ImageView) view.findViewById(R.id.chat_iv_write);
        bt_say = (Button) view.findViewById(R.id.chat_bt_say);
        imgTakePhoto = (ImageView) view.findViewById(R.id.iv_chat_add_photo);
        imgSendLocation = (ImageView) view.findViewById(R.id.iv_chat_add_location);
        imgExpression = (ImageView) view.findViewById(R.id.chat_img_expression);
        imgMore = (ImageView) view.findViewById(R.id.chat_img_more);
        mLayout = (RelativeLayout) view.findViewById(R.id.chat_ll_more);
        /**
         * ====================================逻辑代码===========================================
         */
        fraEmojicons.setVisibility(View.GONE);
        // The send icon stays hidden until the text watcher sees text, and both panels start
        // closed.
        ivSend.setVisibility(View.GONE);
        mLayout.setVisibility(View.GONE);
        //编辑框
        etEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send and more icons swap on content: typing "a" shows send and hides more, and
                // deleting back to "" restores the more icon.
                if ("".equals(s.toString())) {
                    ivSend.setVisibility(View.GONE);
                    imgMore.setVisibility(View.VISIBLE);
                } else {
                    ivSend.setVisibility(View.VISIBLE);
                    imgMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, so any focus change on the field closes
                // the emoji panel.
                fraEmojicons.setVisibility(View.GONE);
            }
        });

        //切换至语音输入
        imgMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice mode hides the mic icon and text field and shows the write icon and talk
                // button; the write listener below is the exact inverse.
                imgMic.setVisibility(View.GONE);
                imgWrite.setVisibility(View.VISIBLE);
                etEdit.setVisibility(View.GONE);
                bt_say.setVisibility(View.VISIBLE);
            }
        });

        //切换至文字输入
        imgWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgMic.setVisibility(View.VISIBLE);
                imgWrite.setVisibility(View.GONE);
                etEdit.setVisibility(View.VISIBLE);
                bt_say.setVisibility(View.GONE);
            }
        });

        //启动或关闭表情面板
        imgExpression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared and the keyboard hidden first so the panel is not shown
                // together with the soft keyboard; if the field had focus, clearing it runs the
                // focus listener, which hides the panel, so the toggle below then opens it.
                etEdit.clearFocus();
                imm.hideSoftInputFromWindow(fraEmojicons.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Only VISIBLE and GONE are toggled; a panel left INVISIBLE stays that way.
                if (fraEmojicons.getVisibility() == View.VISIBLE) {
                    fraEmojicons.setVisibility(View.GONE);
                } else if (fraEmojicons.getVisibility() == View.GONE) {
                    fraEmojicons.setVisibility(View.VISIBLE);
                }
                // Any emoji toggle closes the extras panel, so the two are never open together.
                mLayout.setVisibility(View.GONE);
            }
        });

        //启动或关闭加号面板
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same VISIBLE/GONE toggle as the emoji panel, but the keyboard is not hidden
                // here.
                if (mLayout.getVisibility() == View.VISIBLE) {
                    mLayout.setVisibility(View.GONE);
                } else if (mLayout.getVisibility() == View.GONE) {
                    mLayout.setVisibility(View.VISIBLE);
                }
                fraEmojicons.setVisibility(View.GONE);
            }
        });

        bt_say.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN maps to onSuccess(null) and ACTION_UP to onFailed(null); other
                // actions such as MOVE or CANCEL are not reported.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        messageEvent.onSuccess(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        messageEvent.onFailed(null);
                        break;
                }
                // Returning false leaves the touch unconsumed, so the button's own press handling
                // still runs.
                return false;
            }
        });
        return view;
    }

    //展示表情面板时设置的碎片
    private void setEmojiconFragment(boolean useSystemDefault) {
        // Uses replace rather than add, so repeated calls leave a single emoji fragment in the
        // container.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.chat_emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    public void setMessageEvent(OnMessageEvent messageEvent) {
        this.messageEvent = messageEvent;
    }
}
