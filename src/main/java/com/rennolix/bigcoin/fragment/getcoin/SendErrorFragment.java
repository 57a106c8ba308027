/*
 * Lets the user report a problem with one campaign by sending a message and up to three images to
 * the feedback endpoint, and opens the server's replies in a web view. The campaign and owning tab
 * arrive through the two-argument constructor; the no-argument one leaves both null. addImage
 * fills three path slots in order and shows a preview for each. The send button reads those slots
 * and the edited text on a background thread, posts them with HDVRequest, and shows the server's
 * message in a dialog, going back to the previous screen after a success.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.more.WebViewFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.network.HDVRequest;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.LogUtils;

import java.io.File;
import java.util.HashMap;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import org.json.JSONObject;

public class SendErrorFragment extends BaseFragment {

    private GetCoinTabFragment fragmentTabGetCoin;

    /**
     * The campaign being reported; its title feeds the hint, and its campaign id goes into both
     * the reply URL and the upload.
     */
    private CampaignItem itemApp;

    private View btnImageAdd;

    private View btnSendError;

    private View btnViewTraLoi;

    private ImageView imgAdd_1;
    private ImageView imgAdd_2;
    private ImageView imgAdd_3;

    /**
     * Upload slots filled in order by addImage; an empty slot is left out of the request.
     */
    private String pathImage_1;
    private String pathImage_2;
    private String pathImage_3;

    private EditText editText;
    
    public SendErrorFragment() {
    
    }

    @SuppressLint("ValidFragment")
    public SendErrorFragment(GetCoinTabFragment fragmentTabGetCoin , CampaignItem itemApp) {
        this.fragmentTabGetCoin = fragmentTabGetCoin;
        this.itemApp = itemApp;
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.send_error_layout;
    }

    @Override
    protected void initView() {
        setupLayout();
        setupListener();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setTitleApp("Báo lỗi chiến dịch", MainActivity.INDEX_GETCOIN);
            }
        } catch (Exception e){

        }
    }

    private void setupLayout() {
        btnImageAdd = view.findViewById(R.id.send_error_btn_add_image);
        btnSendError = view.findViewById(R.id.send_error_btn_send);
        btnViewTraLoi = view.findViewById(R.id.send_error_btn_view);
        imgAdd_1 = (ImageView) view.findViewById(R.id.send_error_img_image_1);
        imgAdd_2 = (ImageView) view.findViewById(R.id.send_error_img_image_2);
        imgAdd_3 = (ImageView) view.findViewById(R.id.send_error_img_image_3);
        editText = (EditText) view.findViewById(R.id.send_error_txt_edit);
        
        try {
            // Wrapped because itemApp is null after the no-argument constructor; in that case the
            // hint is not set.
            editText.setHint("Nhập nội dung bạn muốn báo lỗi cho chiến dịch " + itemApp.getTitle());
        } catch (Exception e){
            
        }
    }

    private void setupListener() {
        btnImageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // build() opens a camera-or-gallery picker for a single compressed JPG; the result
                // is not handled here, and addImage is where a picked path is stored.
                new ImagePicker.Builder(getActivity())
                        .mode(ImagePicker.Mode.CAMERA_AND_GALLERY)
                        .compressLevel(ImagePicker.ComperesLevel.HARD)
                        .directory(ImagePicker.Directory.DEFAULT)
                        .extension(ImagePicker.Extension.JPG)
                        .allowMultipleImages(false)
                        .enableDebuggingMode(true)
                        .build();
            }
        });

        btnViewTraLoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isActiveMainActivity()) {
                    // The reply page is keyed by DeviceUtil.getDeviceId and the campaign id as
                    // query parameters, while the upload below uses getDeviceIdOrigin.
                    String url = Constant.URL_FEEDBACK_ANSWER + "?deviceID=" + DeviceUtil.getDeviceId(getContext()) +  "&id_campaign=" + itemApp.getCampaign_id();
                    WebViewFragment fragment = new WebViewFragment(url);

                    ((MainActivity) getActivity()).nextFragment(fragment);
                }
            }
        });

        btnSendError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown before the thread starts and closed by DialogLoading.cancel at the end of
                // run, after either a success or a caught failure.
                DialogLoading.showLoading(getActivity(), "Loading...");

                new Thread() {

                    @Override
                    public void run() {

                        try {

                            HashMap<String, String> params = new HashMap<>();
                            HashMap<String, String> paramsFiles = new HashMap<>();

                            params.put("deviceID", DeviceUtil.getDeviceIdOrigin(getActivity()));
                            params.put("id_campaign", itemApp.getCampaign_id());
                            params.put("message", editText.getText().toString());

                            // For example, with two images added only upload_file_1 and
                            // upload_file_2 are sent.
                            if (!TextUtils.isEmpty(pathImage_1)) paramsFiles.put("upload_file_1", pathImage_1);
                            if (!TextUtils.isEmpty(pathImage_2)) paramsFiles.put("upload_file_2", pathImage_2);
                            if (!TextUtils.isEmpty(pathImage_3)) paramsFiles.put("upload_file_3", pathImage_3);

                            LogUtils.logBlue("--Network---", " PARAM - TEXT:  " + params.toString());
                            LogUtils.logBlue("--Network---", " PARAM - FILE:  " + paramsFiles.toString());

                            HDVRequest requestClient = new HDVRequest(getActivity());

                            String result = requestClient.requestPostWithFile(Constant.URL_FEEDBACK, params, paramsFiles, null);
                            // The response must be JSON with an integer code and a string message;
                            // anything else throws and lands in the catch below.
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");

                            // Only 200 counts as success, and its dialog's OK leaves the form
                            // through onBackPressed; other codes show the message and keep the
                            // form open.
                            if (code == 200) {

                                DialogHDV.showNotify(getActivity(), message, null, "OK", new DialogHDVCallback() {
                                    @Override
                                    public void okDialog() {
                                        getActivity().onBackPressed();
                                    }

                                    @Override
                                    public void cancelDialog() {

                                    }
                                });
                            } else {
                                DialogHDV.showNotify(getActivity(), message, null, "OK", null);
                            }

                            LogUtils.logRed("XXX", result + "  -----");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Network and parsing failures are shown to the user as the exception
                            // text.
                            DialogHDV.showNotify(getActivity(), e.toString(), null, "OK", null);
                        }
                        DialogLoading.cancel();
                    }
                }.start();
            }
        });
        
    }

    public void addImage(String absolutePath) {
        // Null or empty paths are ignored and fill no slot.
        if (TextUtils.isEmpty(absolutePath)) return;
        
        // The path is stored even if the file is missing, so it is still sent for upload; only the
        // preview depends on f.exists().
        if (TextUtils.isEmpty(pathImage_1)) {
            pathImage_1 = absolutePath;
            File f = new File(absolutePath);
            if (f.exists()) {
                // decodeFile loads the full image into the preview without downsampling.
                imgAdd_1.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
                imgAdd_1.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(pathImage_2)) {
                pathImage_2 = absolutePath;
                File f = new File(absolutePath);
                if (f.exists()) {
                    imgAdd_2.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
                    imgAdd_2.setVisibility(View.VISIBLE);
                }
            } else {
                // Once slots 1 and 2 are taken, every further image replaces slot 3; for example,
                // a fourth pick overwrites the third.
                pathImage_3 = absolutePath;
                File f = new File(absolutePath);
                if (f.exists()) {
                    imgAdd_3.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
                    imgAdd_3.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
