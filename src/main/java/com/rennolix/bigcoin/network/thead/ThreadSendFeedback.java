/*
 * Uploads a feedback message with optional images on a worker thread behind a numbered loading
 * dialog. The constructor keeps only images with a non-empty sdcard path. run then writes a
 * downscaled JPEG copy of each image into a cache folder on external storage, drops any image that
 * fails, and passes the list with its resize paths to the network layer using a client built here.
 * The server's JSON reply becomes a success or failure notice. Cancelling the dialog shuts the
 * client down, and the cache folder is emptied at the end whatever the outcome.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoadingNumber;
import com.rennolix.bigcoin.model.GalleryCustomItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.SecurityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class ThreadSendFeedback extends Thread {
	
	private ArrayList<GalleryCustomItem> listImage;
	private BaseActivity activity;
	private DialogLoadingNumber.CallbackDialogLoadingNumber callbackDialogLoadingNumber;
	private InfoUser infoUser;
	private HDVNetwork network;
	private int typeFeedback;
	private String message;
	/**
	 * Set by the dialog's cancel callback and read in run, so failures caused by that cancel do
	 * not raise the network error dialog.
	 */
	private boolean isOnCancel = false;
	private DefaultHttpClient httpClient;
	private String response = null;
	private final static String FOLDER_CACHE_RESIZE = "cache_resize";
	
	public ThreadSendFeedback(BaseActivity activity, int typeFeedback,
			String message, ArrayList<GalleryCustomItem> listImage) {
		this.activity = activity;
		this.message = message;
		this.typeFeedback = typeFeedback;
		this.isOnCancel = false;
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
		// A client of its own, so the cancel callback can shut down this upload's connection
		// manager alone.
		httpClient = getHttpClient();
		this.listImage = new ArrayList<GalleryCustomItem>();
		if (listImage != null) {
			for (int i = 0; i < listImage.size(); i++) {
				if (listImage.get(i).getSdcardPath() != null
						&& listImage.get(i).getSdcardPath().length() != 0) {
					this.listImage.add(listImage.get(i));
				}
			}
		}
		// A cancel callback exists only when images are attached; a text-only send passes null.
		if (this.listImage.size() > 0) {
			callbackDialogLoadingNumber = new DialogLoadingNumber.CallbackDialogLoadingNumber() {
				@Override
				public void onCancel() {
					// The flag is set before shutdown, so the exception the shutdown causes inside
					// sendFeedback is already marked as a cancel when it is caught.
					isOnCancel = true;
					httpClient.getConnectionManager()
							.closeExpiredConnections();
					httpClient.getConnectionManager().shutdown();
				}
			};
		} else {
			callbackDialogLoadingNumber = null;
		}
	}
	
	@Override
	public void run() {
		DialogLoadingNumber.showLoading(activity, activity.getString(R.string.loading), callbackDialogLoadingNumber);
		//resize image
		for(int i=0; i<listImage.size(); i++){
			String resizePath = resizeFileImage(listImage.get(i).getSdcardPath());
			if(resizePath == null){
				// Removing an item shifts later items down one place, so i is decremented to
				// revisit the same index.
				listImage.remove(i);
				i--;
			}else{
				listImage.get(i).setResizePath(resizePath);
			}
		}
		//resize complete
		try {
			response = network.sendFeedback(activity, infoUser, httpClient, typeFeedback, message, listImage);
			DialogLoadingNumber.cancel();
			DialogHDV.showNotify(activity,
					parseResponse(response), null,
					activity.getString(R.string.ok),
					new DialogHDVCallback() {
						// The cast assumes run was started from a MainActivity.
						@Override
						public void okDialog() {
							((MainActivity) activity).backFirstFragment();
						}

						@Override
						public void cancelDialog() {
						}
					});
		} catch (ConnectTimeoutException e) {
			if (!isOnCancel)
				DialogErrorNetwork.show(activity);
		} catch (UnknownHostException e) {
			if (!isOnCancel)
				DialogErrorNetwork.show(activity);
		} catch (SocketException e) {
			if (!isOnCancel)
				DialogErrorNetwork.show(activity);
		} catch (SocketTimeoutException e) {
			if (!isOnCancel)
				DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
			if (!isOnCancel)
				DialogErrorNetwork.show(activity);
		}
		// Runs after success and after every caught failure.
		deleteCacheResize();
		DialogLoadingNumber.cancel();
	}
	
	private String parseResponse(String response) {
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				// Success needs a boolean "status" of true. A null reply, unparsable JSON, a
				// missing key or false all give the failure text.
				boolean status = json.getBoolean("status");
				if (status) {
					// success
					return activity.getString(R.string.feedback_success);
				} else {
					return activity.getString(R.string.feedback_failed);
				}
			} catch (Exception e) {
				return activity.getString(R.string.feedback_failed);
			}
		} else {
			return activity.getString(R.string.feedback_failed);
		}
	}
	
	private String resizeFileImage(String pathFile){
		String pathResize;
		InputStream input = null;
		try{
			double ratio = 0.0;
			Uri imageUri = Uri.parse("file://"+pathFile);
			ContentResolver resolver = activity.getContentResolver();
			input = resolver.openInputStream(imageUri);
			BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the stream is closed and reopened for
			// the real decode.
			onlyBoundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
			input.close();
			int originalSize = (onlyBoundsOptions.outWidth * onlyBoundsOptions.outHeight);
			int scale = 1;
			
			// Finds the smallest integer scale for which width*height/scale² is at most 500000.
			// For example, a 4000x3000 image has 12,000,000 px; scale 4 gives 750,000 and scale 5
			// gives 480,000, so the loop stops at 5.
			while (true) {
				double s = originalSize * (1.0 / Math.pow(scale, 2));
				if (s > 500000) {
					scale++;
				} else {
					break;
				}
			}
			Bitmap resultBitmap = null;
			input = resolver.openInputStream(imageUri);
			if (scale > 1) {
				// Stepping back one keeps the subsampled bitmap at or above the budget, so the
				// exact resize below only shrinks it; in the example, scale 4 decodes to 1000x750.
				scale--;
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inSampleSize = scale;
				Bitmap resizeBitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
				
				int h = resizeBitmap.getHeight();
				int w = resizeBitmap.getWidth();
				// scale to about 500000 pixels, keeping the aspect ratio
				double newHeight = Math.sqrt(500000.0 / ((double) w / (double) h));
				ratio = newHeight / (double) h;
				w = (int) (ratio * (double)w);
				h = (int) newHeight;
				Bitmap resized = Bitmap.createScaledBitmap(resizeBitmap, w, h, true);
				resizeBitmap.recycle();
				//rotation
				int orientation = new ExifInterface(pathFile).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				float angle = 0.0f;
				switch (orientation) {
			        case ExifInterface.ORIENTATION_ROTATE_90:
			            angle = 90.0f;
			            break;
			        case ExifInterface.ORIENTATION_ROTATE_180:
			        	angle = 180.0f;
			            break;
			        case ExifInterface.ORIENTATION_ROTATE_270:
				        angle = 270.0f;
				        break;
				}
				if (angle != 0.0f) {//rotation if need
					Matrix matrix = new Matrix();
					matrix.postRotate(angle);
					resultBitmap = Bitmap.createBitmap(resized, 0, 0, w, h, matrix, true);
					resized.recycle();
				} else {
					resultBitmap = resized;
				}
				System.gc();
			} else {
				// Scale 1 means the image already has at most 500000 px, so it is decoded at full
				// size.
				resultBitmap = BitmapFactory.decodeStream(input);
			}
			input.close();

			//write to cache
			File pathSdcard = Environment.getExternalStorageDirectory();
			String hashPath = SecurityUtil.md5(pathFile);
			// The name joins the device id with the second half of the path's md5 hash, so the
			// same source path always maps to the same cache file, which is deleted and rewritten.
			String fileName = DeviceUtil.getDeviceId(activity) + "_"
					+ hashPath.substring(hashPath.length() / 2) + ".jpg";

			File dir = new File(pathSdcard.getAbsolutePath() + "/" + FOLDER_CACHE_RESIZE+"/");
			dir.mkdirs();
			File file = new File(dir, fileName);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			resultBitmap.recycle();
			System.gc();
			pathResize = file.getAbsolutePath();
		}catch(Exception e){
			// a file that cannot be decoded still has its stream closed
			try{
				if (input != null) input.close();
			}catch(Exception e1){
			}
			// Returning null makes run drop this image from the upload.
			return null;
		}
		return pathResize;
	}
	
	private void deleteCacheResize(){
		File pathSdCard = Environment.getExternalStorageDirectory();
		File dir = new File(pathSdCard.getAbsolutePath() + "/" + FOLDER_CACHE_RESIZE+"/");
		if (dir.isDirectory()) {
			// Every file in the folder is deleted, not only the files this thread wrote.
			for (String path : dir.list()) {
				File photoFile = new File(dir, path);
				photoFile.delete();
			}
		}
	}

	private DefaultHttpClient getHttpClient() {
		BasicHttpParams httpParameters = new BasicHttpParams();
		// 300000 ms, so connecting and each socket read may wait up to five minutes.
		int timeoutConnection = 300000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 300000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		// Zero retries, so a failed or cancelled upload is never resent automatically.
		HttpRequestRetryHandler myRetryHandler = new DefaultHttpRequestRetryHandler(
				0, false);
		client.setHttpRequestRetryHandler(myRetryHandler);
		return client;
	}
}
