/*
 * Screen where the user writes a comment on a post, or a reply to a comment, of at most 500
 * characters. Setup reads a DHCommentInputType from the launching intent, picks one of three modes
 * and sets the hint and title to match. Tapping finish trims the text, checks the network and
 * sends the text through DHCommunityCommentApi behind a loading dialog. On success the updated
 * DHCommentInputType is handed on, either as a broadcast with action "communtiyCommentData" or,
 * when the list was empty, by opening DHCommunityCommentDetailsActivity. A result with status 1
 * only shows the review notice.
 */
package com.pelrador.app.dhertool.community.comment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.comment.DHCommunityCommentBean.CommentData;
import com.pelrador.app.dhertool.community.bean.SubComment;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @Description: Add comments
 */
public class DHCommunityAddCommentActivity extends DHBaseActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    // Submit button
    @ViewInject(R.id.update_bt_finish)
    private View bt_finish;
    //The input box
    @ViewInject(R.id.community_comment_add_comment_et)
    private EditText add_comment_et;
    //Title bar back button
    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;
    //Banner title
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;
    //Remaining character count
    @ViewInject(R.id.community_comment_count)
    private TextView comment_count;

    /**
     * Created in init and used for both the comment request and the reply request. Its callbacks
     * drive the dialog and the navigation below.
     */
    private DHCommunityCommentApi commentApi;
    /**
     * Mode codes compared against inputType. Mode 0 posts a comment and broadcasts it, mode 1
     * posts a reply, and mode 2 posts a comment and then opens the details page.
     */
    int input_comment_type  = 0;
    int input_reply_type  = 1;
    // Details page input comment
    int input_comment_list_type  = 2;

    //The input type
    int inputType= input_comment_type;
    /**
     * Target post id for addComment, copied from the intent payload.
     */
    private int postID;
    // Set when the comment list is empty; the new comment then opens the details page
    private boolean isCommentDataEmpty = false;
    /**
     * Loading dialog that is dismissed in every error callback and in every success path of
     * addComment.
     */
    Dialog mDialog;
    /**
     * Turns error payloads from the API callbacks into user feedback through checkCode.
     */
    DHCommunityUtils utils;
    @ViewInject(R.id.sl_center)
    ScrollView mScrollview;


    /**
     * Payload from the launching intent. addReply and addComment read it and write the new comment
     * or reply back into it, so both require the activity to have been started with this extra.
     */
    DHCommentInputType dhCommentInputType;



    @Override
    protected void initView() {
        super.initView();
        // requestWindowFeature must be called before setContentView, or Android throws. Injection
        // must come after setContentView so the @ViewInject fields find the inflated views.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_community_add_comment);
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        bar_title.setText(AppHelper.getString(R.string.DH_community_comment_add_comment));
        bt_finish.setVisibility(View.VISIBLE);
        bar_left.setVisibility(View.VISIBLE);

        add_comment_et.setOnTouchListener(this);
        add_comment_et.addTextChangedListener(this);
        // This limit of 500 matches the 500 that onTextChanged subtracts from for the
        // remaining-count label.
        add_comment_et.requestFocus();
        add_comment_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        bt_finish.setOnClickListener(this);
        bar_left.setOnClickListener(this);
        commentApi = new DHCommunityCommentApi(this);
        mDialog = DialogUtils.createLoadingDialog(this,AppHelper.getString(R.string.DH_community_comment_update_msg),true);

        // Type of data
        getCommentInputType();
        //Initialize utils classes
        utils = new DHCommunityUtils(this);
    }

    /**
     * Reads the DHCommentInputType extra and sets the mode, post id and empty flag. Type
     * "dhcommunitycomment" with comment data selects mode 0 and a comment hint. Type
     * "dhcommunitycommentreply" with comment data selects mode 1, and the hint names the
     * sub-comment's nick if a sub-comment is given, else the comment's nick. Any other value, or
     * missing comment data, shows an error toast and finishes. With no extra, or an empty type
     * string, the mode stays 0.
     */
    private void getCommentInputType() {
        Intent intent = getIntent();
        if (intent != null) {
            // Get the input type
            if (intent.getSerializableExtra("DHCommentInputType") != null){
                dhCommentInputType = (DHCommentInputType) intent.getSerializableExtra("DHCommentInputType");
                String inputType = dhCommentInputType.getInputType();
                isCommentDataEmpty = dhCommentInputType.isCommentDataEmpty();
                postID = dhCommentInputType.getPostID();
                CommentData commentData = dhCommentInputType.getCommentData();
                SubComment subComment = dhCommentInputType.getSubComment();
                if (!MiscUtils.isEmpty(inputType)) {
                    if (inputType.equals("dhcommunitycomment") && dhCommentInputType != null && commentData != null) {
                        // Comment on the post
                        add_comment_et.setHint(AppHelper.getString(R.string.DH_community_comment_comment)+"@" + commentData.nick + AppHelper.getString(R.string.DH_community_comment_danmo));
                        this.inputType = input_comment_type;

                    } else if (inputType.equals("dhcommunitycommentreply") && dhCommentInputType != null && commentData != null) {
                        // Reply to a comment or to one of its replies
                        if (subComment == null) {
                            bar_title.setText(AppHelper.getString(R.string.DH_community_comment_add_reply));
                            add_comment_et.setHint(AppHelper.getString(R.string.DH_community_comment_reply)+"@" + commentData.nick +AppHelper.getString(R.string.DH_community_comment_danmo));
                        }else{
                            bar_title.setText(AppHelper.getString(R.string.DH_community_comment_add_reply));
                            add_comment_et.setHint(AppHelper.getString(R.string.DH_community_comment_reply) + "@" + dhCommentInputType.getSubComment().nick + AppHelper.getString(R.string.DH_community_comment_danmo));
                        }
                        this.inputType = input_reply_type;

                    } else {
                        ToastUtils.showToast(this, R.string.dh_request_error);
                        finish();
                    }
                    // This check runs after every branch, so an empty comment list switches the
                    // mode to 2 even for a reply. For example, type "dhcommunitycommentreply" with
                    // isCommentDataEmpty true ends in mode 2 and is sent through addComment.
                    if (isCommentDataEmpty) {
                        this.inputType = input_comment_list_type;
                    }
                }
            }

        }

    }

    /**
     * Each call posts a new runnable to the main handler. After 300 ms it scrolls to a y equal to
     * the scroll view's own height, and ScrollView clamps that to its content range.
     */
    public void changeScrollView() {
        AppHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollview.scrollTo(0, mScrollview.getHeight());
            }
        }, 300);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        changeScrollView();

        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s, which gives the full current length. With the 500 length
        // filter the label runs from 500 down to 0; for example, 120 characters shows 380.
        int length = add_comment_et.getText().length();
        comment_count.setText("" + (500 - length));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_bt_finish:
                // The trimmed text is what gets sent, so input made only of whitespace counts as
                // empty and shows the empty-input toast.
                String s = add_comment_et.getText().toString().trim();
                if (!MiscUtils.isEmpty(s)) {
                    boolean networkAvailable = NetworkUtils.isNetworkAvailable(AppHelper.getContext());
                    if (!networkAvailable) {
                        ToastUtils.showToastWithDuration(this, R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
                    } else if (inputType == input_comment_list_type || inputType == input_comment_type) {
                        addComment(s);
                    } else if (inputType ==  input_reply_type) {
                        addReply(s);
                    }
                }else{
                    ToastUtils.showToast(this,AppHelper.getString(R.string.DH_community_comment_input_em));
                }
                break;
            case R.id.ib_title_bar_left:
                // Back to
                finish();
                break;
        }

    }

    /**
     *
     * Adds a reply to a comment or to one of its replies
     * */
    private void addReply(final String s) {
        // Shown before the request. The error callback and the mode-1 success path dismiss it.
        mDialog.show();
        //Reply to the comment itself
        final int uin;
        // The target user is the sub-comment's author when replying to a reply, else the comment's
        // author. Either way the request names the parent comment's id.
        if (dhCommentInputType.getSubComment() == null) {
            uin = dhCommentInputType.getCommentData().uin;
        } else {
            //Reply to a reply of the comment
            uin = dhCommentInputType.getSubComment().uin;

        }

        // The request carries the parent comment id, the target user id and the trimmed text.
        commentApi.addReply(dhCommentInputType.getCommentData().id, uin, s, new ResultCallback() {
            @Override
            public void finish(Object data) {
                SubComment subComment = (SubComment) data;

                // A status of 1 means the reply is held for review: only the notice is shown, and
                // nothing is passed back.
                if (subComment.status == 1) {
                    // The system checks the comments
                    ToastUtils.showToast(DHCommunityAddCommentActivity.this, R.string.DH_community_comment_check);
                    DHCommunityAddCommentActivity.this.finish();
                } else {
                    if (inputType == input_reply_type) {
                        Intent intent = new Intent();
                        // The new reply replaces the sub-comment in the shared payload. Receivers
                        // of the broadcast therefore get the reply just posted, not the one it
                        // answered.
                        dhCommentInputType.setSubComment(subComment);
                        Bundle bundle = new Bundle();
                        // Pass the input type with the new reply back to the details page
                        bundle.putSerializable("DHCommentInputType", dhCommentInputType);
                        // This action string must match the receiver's filter exactly, or the
                        // broadcast is not delivered.
                        intent.setAction("communtiyCommentData");
                        intent.putExtras(bundle);
                        sendBroadcast(intent);
                        DHCommunityAddCommentActivity.this.finish();
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void error(Object data) {
                mDialog.dismiss();
                // Handle the error code
                utils.checkCode(data);
            }
        });


    }

    /**
     *
     * Adds a comment to the post
     * */
    private void addComment(final String s) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(AppHelper.getContext());
        mDialog.show();
        if (!networkAvailable) {
            ToastUtils.showToastWithDuration(this, R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
        } else {

            // The callback dismisses the dialog first, stores the returned comment in the shared
            // payload and then routes by mode.
            commentApi.addComment(postID, s, new ResultCallback() {
                @Override
                public void finish(Object data) {
                    mDialog.dismiss();
                    CommentData commentData = (CommentData) data;
                    Intent intent = new Intent();
                    // Pass the input type with the new comment on to the details page
                    dhCommentInputType.setCommentData(commentData);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DHCommentInputType", dhCommentInputType);
                    intent.putExtras(bundle);
                    // Mode 2 opens the details page with the payload as an extra. Mode 0 instead
                    // broadcasts the payload to a receiver listening for "communtiyCommentData".
                    if (inputType == input_comment_list_type) {
                        // A status of 1 means the comment is held for review: only the notice is
                        // shown, and no data is passed on.
                        if (commentData.status == 1) {
                            // The system checks the comments
                            ToastUtils.showToast(DHCommunityAddCommentActivity.this, R.string.DH_community_comment_check);
                            DHCommunityAddCommentActivity.this.finish();
                        } else {
                            intent.setClass(DHCommunityAddCommentActivity.this, DHCommunityCommentDetailsActivity.class);
                            startActivity(intent);
                            DHCommunityAddCommentActivity.this.finish();
                        }
                    } else if (inputType == input_comment_type) {
                        if (commentData.status == 1) {
                            // The system checks the comments
                            ToastUtils.showToast(DHCommunityAddCommentActivity.this, R.string.DH_community_comment_check);
                            DHCommunityAddCommentActivity.this.finish();
                        } else {
                            if (!MiscUtils.isEmpty(s)) {
                                intent.setAction("communtiyCommentData");
                                sendBroadcast(intent);
                                DHCommunityAddCommentActivity.this.finish();
                            }
                        }
                    }
                }

                @Override
                public void error(Object data) {
                    mDialog.dismiss();
                    // Handle the error code
                    utils.checkCode(data);

                }
            });
        }
    }
}
