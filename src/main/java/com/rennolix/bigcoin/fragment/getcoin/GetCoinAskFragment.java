/*
 * Shows one campaign question and sends the user's answer to be checked for a bonus. setupLayout
 * renders the question HTML in a WebView and picks the answer mode from the JSON options: two or
 * more options give a radio group, and anything else gives a free-text field. The send handler
 * reads the answer from whichever control is visible, so the EditText's visibility is the switch
 * between the two paths. It hands the answer, the campaign item and the question id to a
 * ThreadCheckBonusInstallApp. setupListener uses btnSend, which setupLayout finds, so initView
 * must run before initData.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.QuestionCampaign;
import com.rennolix.bigcoin.network.thead.ThreadCheckBonusInstallApp;
import com.rennolix.bigcoin.util.DeviceUtil;

import org.json.JSONArray;

public class GetCoinAskFragment extends BaseFragment {

    private CampaignItem itemApp;
    private QuestionCampaign questionCampaign;
    private WebView webViewQuestion;
    private EditText editText;
    private RadioGroup radioGroup;
    private View btnSend;
    private GetCoinTabFragment fragmentTabGetCoin;

    public GetCoinAskFragment(){}

    @SuppressLint("ValidFragment")
    public GetCoinAskFragment(GetCoinTabFragment fragmentTabGetCoin, CampaignItem itemApp, QuestionCampaign questionCampaign) {
        this.fragmentTabGetCoin = fragmentTabGetCoin;
        this.itemApp = itemApp;
        this.questionCampaign = questionCampaign;
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.getcoin_ask_layout;
    }

    @Override
    protected void initView() {
        setupLayout();
    }

    @Override
    protected void initData() {
        setupListener();
    }

    private void setupLayout() {
        webViewQuestion = (WebView) view.findViewById(R.id.getcoin_ask_webview_question);
        editText = (EditText) view.findViewById(R.id.getcoin_ask_txt_answer);
        radioGroup = (RadioGroup) view.findViewById(R.id.getcoin_ask_txt_answer_radiogroup);
        btnSend =  view.findViewById(R.id.getcoin_ask_btn_send);

        String question = questionCampaign.getQuestion();

        if(!TextUtils.isEmpty(question)){
            // The question is passed as HTML with no base URL, so it is shown as markup. An empty
            // question leaves the WebView blank.
            webViewQuestion.loadDataWithBaseURL(null, question, "text/html", "UTF-8", null);
        }

        String options = questionCampaign.getOptions();

        try{
            if(!TextUtils.isEmpty(options))
            {

                JSONArray array = new JSONArray(options);

                // At least two options: answer by choice, otherwise by free text
                if(array.length()>=2){
                    for (int i=0;i< array.length();i++){
                        RadioButton radioButton = new RadioButton(getActivity());
                        // Each button's id is its index, e.g. options ["A","B","C"] give ids 0, 1
                        // and 2, and the send handler later resolves the checked id back to its
                        // button.
                        radioButton.setId(i);
                        radioButton.setText(array.getString(i));
                        radioGroup.addView(radioButton);
                    }

                    editText.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.VISIBLE);
                }
                else {
                    // A single option cannot be offered as a choice, so it falls back to free
                    // text, the same as an empty options string.
                    editText.setVisibility(View.VISIBLE);
                    radioGroup.setVisibility(View.GONE);
                }

            }
            else {
                editText.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            // Malformed options JSON lands here and also falls back to free text, so the question
            // can still be answered.
            editText.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
        }
    }



    private void setupListener() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String text ;

                    if(editText.getVisibility()==View.GONE){
                        // This returns -1 when no button is checked. The lookup then yields null
                        // and getText throws, and the catch below turns that into the same notice
                        // shown for an empty answer.
                        int radioButtonId =  radioGroup.getCheckedRadioButtonId();
                        RadioButton selectRadioButton= (RadioButton) radioGroup.findViewById(radioButtonId);
                        text = selectRadioButton.getText().toString();
                    }
                    else
                        text = editText.getText().toString().trim();


                    if(TextUtils.isEmpty(text)){
                        DialogHDV.showNotify(getActivity(), "Bạn vui lòng trả lời câu hỏi.", null, "Đồng ý", null);
                    }
                    else {
                        new ThreadCheckBonusInstallApp(GetCoinAskFragment.this,itemApp,text,questionCampaign.getId()).start();
                    }
                }
                catch (Exception ee){
                    DialogHDV.showNotify(getActivity(), "Bạn vui lòng trả lời câu hỏi.", null, "Đồng ý", null);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleApp("Trả lời câu hỏi", MainActivity.INDEX_GETCOIN);
        }
    }

    @Override
    public void onStop() {
        try {
            // Closes the soft keyboard when the screen stops. Failures, e.g. when editText was
            // never found, are ignored so that super.onStop is still reached.
            DeviceUtil.hideKeyboard(getActivity(), editText);
        } catch (Exception ignored) {
        }
        super.onStop();
    }

    public GetCoinTabFragment getFragmentTabGetCoin() {
        return fragmentTabGetCoin;
    }
}
