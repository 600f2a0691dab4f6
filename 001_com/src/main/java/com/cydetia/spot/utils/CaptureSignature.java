/*
 * Hosts a Signature view inside fl_signature, where each touch extends one Path. Clear resets the
 * path. Save draws it onto a fresh white bitmap, compresses it to JPEG, writes the bytes to a new
 * file and also returns them in the result. Saving an untouched pad is refused with a toast. If
 * saving throws, the activity stays open with no result set.
 */
package com.cydetia.spot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cydetia.spot.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a signature drawn with the finger. Save writes it as a JPEG in the app's files and returns
 * RESULT_OK with the extras status="done", bitmap (the JPEG bytes) and path (the file).
 * Cancel returns RESULT_CANCELED with status="cancel".
 */
public class CaptureSignature extends Activity {

	private Signature mSignature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_signature);
		mSignature = new Signature(this);
		((FrameLayout) findViewById(R.id.fl_signature)).addView(mSignature);
		Button btnClear = (Button) findViewById(R.id.btnClearSign);
		Button btnSave = (Button) findViewById(R.id.btnSaveSign);
		Button btnCancel = (Button) findViewById(R.id.btnCancelSign);
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSignature.clear();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("status", "cancel");
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The path stays empty until the first touch and is empty again after Clear, so a
				// blank pad cannot be saved.
				if (mSignature.path.isEmpty()) {
					Toast.makeText(CaptureSignature.this, R.string.sign_first, Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					byte[] jpeg = mSignature.toJpeg();
					// The name carries the current millisecond count, so each save makes a new
					// file instead of overwriting an earlier one.
					File file = new File(getFilesDir(), "signature_" + System.currentTimeMillis() + ".jpg");
					FileOutputStream out = new FileOutputStream(file);
					out.write(jpeg);
					out.close();
					Intent intent = new Intent();
					intent.putExtra("status", "done");
					intent.putExtra("bitmap", jpeg);
					intent.putExtra("path", file.getAbsolutePath());
					setResult(RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** The drawing surface: black strokes on white. */
	public static class Signature extends View {
		private final Paint paint = new Paint();
		/**
		 * Package-private so the activity can test it for emptiness; this one path holds every
		 * stroke.
		 */
		final Path path = new Path();

		public Signature(Context context) {
			super(context);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(5f);
			setBackgroundColor(Color.WHITE);
		}

		void clear() {
			path.reset();
			invalidate();
		}

		byte[] toJpeg() {
			// Uses the view's measured size, or 400 by 200 when the view has not been laid out and
			// reports zero.
			int w = getWidth() > 0 ? getWidth() : 400;
			int h = getHeight() > 0 ? getHeight() : 200;
			// RGB_565 has no alpha channel, so the canvas is filled white before the path is drawn
			// and the JPEG gets a white background.
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			return bos.toByteArray();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Each touch-down starts a new stroke with moveTo, so separate strokes are not
					// joined. Move and up events extend the stroke with straight segments between
					// the sampled points.
					path.moveTo(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					path.lineTo(event.getX(), event.getY());
					break;
				default:
					// Other actions, such as cancel, are not consumed and cause no redraw.
					return false;
			}
			invalidate();
			return true;
		}
	}
}
