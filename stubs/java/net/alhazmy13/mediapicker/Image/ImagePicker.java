// Stand-in for the MediaPicker library's ImagePicker: Builder.build() starts the stand-in ImageActivity
// for request code 42141; its result carries the chosen paths in the "EXTRA_IMAGE_PATH" extra.
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
	public static final int IMAGE_PICKER_REQUEST_CODE = 42141;
	public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";
	static final String EXTRA_ALLOW_MULTIPLE = "EXTRA_ALLOW_MULTIPLE";

	public enum Mode {
		CAMERA_AND_GALLERY
	}

	public enum ComperesLevel {
		HARD
	}

	public enum Directory {
		DEFAULT
	}

	public enum Extension {
		JPG
	}

	public static class Builder {
		private final Activity activity;
		private boolean allowMultipleImages;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		/**
		 * mode, compressLevel, directory, extension and debugging settings are ignored here; the
		 * real picker applies them.
		 */
		public Builder mode(Mode mode) {
			return this;
		}

		public Builder compressLevel(ComperesLevel compressLevel) {
			return this;
		}

		public Builder directory(Directory directory) {
			return this;
		}

		public Builder extension(Extension extension) {
			return this;
		}

		public Builder allowMultipleImages(boolean allowMultipleImages) {
			this.allowMultipleImages = allowMultipleImages;
			return this;
		}

		public Builder enableDebuggingMode(boolean debug) {
			return this;
		}

		public void build() {
			Intent intent = new Intent(activity, ImageActivity.class);
			intent.putExtra(EXTRA_ALLOW_MULTIPLE, allowMultipleImages);
			activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
		}
	}
}
