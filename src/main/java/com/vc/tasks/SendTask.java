/*
 * Uploads one image to the slide-show server on a dedicated background thread, then hands the
 * returned URL to the native engine so it can show the image as a slide. start posts one job to
 * the HandlerThread. In that job, resizeFile rotates the image by its EXIF tag and recompresses it
 * into a fixed temp JPEG, and the bytes are wrapped in a single-part multipart/form-data body.
 * makeSlideShowUrl adds session and call identifiers to the configured URL, and the HTTP result
 * decides between SlideShowPlay and an error toast. The thread quits after the job, so an instance
 * serves a single start call.
 */
package com.vc.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.HttpUtils;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.vc.utils.stream.StreamReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendTask
{
	private Handler handler;
	/**
	 * Created in the constructor but started only in start; a HandlerThread can be started once,
	 * so a second start call on the same instance throws.
	 */
	private final HandlerThread handlerThread;

	/**
	 * Fixed name, so each resize overwrites the same output file.
	 */
	private final String filename = "temp.jpg";

	public SendTask()
	{
		handlerThread = new HandlerThread( SendTask.class.getSimpleName() );
	}

	public void start( final String fileName, final String slideShowName, final int curNumber, final int slidesCount )
	{
		handlerThread.start();
		// getLooper waits until the new thread's looper exists, and the Handler bound to it runs
		// the posted job off the caller's thread.
		handler = new Handler( handlerThread.getLooper() );

		handler.post( new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					final String lineEnd = "\r\n";
					final String minus = "--";
					// Must match the boundary in the Content-Type header passed below and must not
					// occur inside the image bytes.
					final String boundary = "boundary_.oOo._V2ymHFg03ehbqgZCaKO6jy";
					// Text after the last dot, e.g. "/sd/a.b/pic.png" gives "png"; with no dot,
					// lastIndexOf returns -1, so the whole path is used.
					final String fileFormat = fileName.substring(fileName.lastIndexOf(".") + 1);

					int size;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					File file = new File(fileName);

					// Returns the rotated, recompressed temp file, or the original file if reading
					// or decoding fails.
					file = resizeFile( file );

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// inJustDecodeBounds reads only the header dimensions of the file at fileName,
					// without allocating pixels.
					BitmapFactory.decodeFile(fileName, options);
					int width = options.outWidth;
					int height = options.outHeight;

					// The whole file is buffered in memory, sized by its length cast to int.
					size = (int) file.length();
					byte[] bytes = new byte[size];
					BufferedInputStream buf = null;

					ByteArrayInputStream content = null;

					try
					{
						buf = new BufferedInputStream( new FileInputStream(file) );

						buf.read( bytes, 0, bytes.length );
						buf.close();
					}
					catch( FileNotFoundException e )
					{
						AppLogger.printStackTraceI( e );
					}
					catch( IOException e )
					{
						AppLogger.printStackTraceI( e );
					}
					finally
					{
						StreamReader.closeStream( buf );
					}

					try
					{
						// Body layout: opening delimiter, part headers, blank line, raw image
						// bytes, CRLF, then the closing delimiter with a trailing "--".
						dos.writeBytes(minus + boundary + lineEnd);
						dos.writeBytes("Content-Disposition: form-data; name=\"upload_file\"; filename=\"image.jpg\"" + lineEnd);
						dos.writeBytes("Content-Type: image/*" + lineEnd);
						dos.writeBytes(lineEnd);
						dos.write(bytes);
						dos.writeBytes(lineEnd);
						dos.writeBytes(minus + boundary + minus + lineEnd);

						content = new ByteArrayInputStream( baos.toByteArray() );
						final String sSlideShowURL = makeSlideShowUrl();

						// From the way it is used below, result.first holds the status code and
						// message and result.second holds the response body; Content-length is the
						// number of bytes written to dos, which equals the body length.
						final Pair<Pair<Integer, String>, String> result =
								HttpUtils.executeHttpPostRequest(
										sSlideShowURL,
										new String[]{ "Content-Type", "Content-length"},
										new String[]{ "multipart/form-data; boundary=" + boundary, "" + dos.size()},
										content
								);

						// A null result or a non-positive code means no usable HTTP status,
						// reported with the generic failure toast.
						if ((result != null) && (result.first.first > 0))
						{
							final Pair<Integer, String> response = result.first;

							// Any code below 300 counts as success, e.g. 200 goes on to parse the
							// body, while 404 shows the toast with the status message.
							if ( response.first < 300 )
							{
								final JSONObject json_result = new JSONObject( result.second );

								// Expects a body like {"data":{"url":...}}; a missing key throws
								// JSONException, which is only logged.
								getJniManager().SlideShowPlay( json_result.getJSONObject("data").getString("url"),
										fileFormat, slideShowName, width, height, bytes.length, curNumber, slidesCount, "");
							}
							else
							{
								// split at "?" keeps only the base URL, so the k, call_id and
								// conf_id query values are not shown in the toast.
								AlertGenerator.showToast( VCEngine.appInfo().getAppCtx().getResources().getString(
										R.string.failed_to_upload_picture ) + " " + response.second + "." + sSlideShowURL.split( "\\?" )[0] );
							}
						}
						else
						{
							AlertGenerator.showToast( VCEngine.appInfo().getAppCtx().getResources().getString(
									R.string.failed_to_upload_picture ) + " " + sSlideShowURL.split( "\\?" )[0] );
						}
					}
					catch (IOException ex)
					{
						String err = ex.getMessage();
						AppLogger.d("Tag", err);
					}
					catch (JSONException ex)
					{
						String err = ex.getMessage();
						AppLogger.d("Tag", err);
					}
					catch( OutOfMemoryError e )
					{
						String err = e.getMessage();
						AlertGenerator.showToast(R.string.failed_to_upload_picture_toobig);
						AppLogger.d("Tag", err);
					}
					finally
					{
						StreamReader.closeStream( baos );
						StreamReader.closeStream( dos );
						StreamReader.closeStream( content );
					 }
				} catch (OutOfMemoryError e) {
					String err = e.getMessage();
					AlertGenerator.showToast(R.string.failed_to_upload_picture_toobig);
					AppLogger.d("Tag", err);
				}

				// Ends the looper once queued work is done, which is why the instance cannot run a
				// second upload.
				handlerThread.quitSafely();
			}
		} );
	}

	/**
	 * Starts from the configured URL's own query pairs and appends k, call_id and conf_id, each
	 * only when non-empty, so a missing session or conference id just leaves that parameter out.
	 */
	private String makeSlideShowUrl()
	{
		final String sUrl = PropertiesChecker.getSlideShowUrl();

		String sKey = getJniManager().GetLoginSessionKey();
		String sCallId = MyProfile.getMyRealId();
		String sConfId = FSM.GetConferenceId();

		final List<UrlPair> listUrlPair = UrlBuilder.getUrlQueryList( sUrl );
		if( !TextUtils.isEmpty( sKey ) )
		{
			listUrlPair.add( UrlPair.createUrlPair( "k", sKey ) );
		}

		if( !TextUtils.isEmpty( sCallId ) )
		{
			listUrlPair.add( UrlPair.createUrlPair( "call_id", sCallId ) );
		}

		if( !TextUtils.isEmpty( sConfId ) )
		{
			listUrlPair.add( UrlPair.createUrlPair( "conf_id", sConfId ) );
		}

		return UrlBuilder.getParametrizedUrl( sUrl, listUrlPair, false );
	}

    /**
     * Rotates the image upright from its EXIF orientation and re-encodes it as JPEG of at most
     * about 1 MB where possible, writing it to temp.jpg under an app folder. From Android Q on,
     * the folder is in the app's external files directory, and before that in the shared external
     * storage root. mkdir creates only the last path level.
     */
    public File resizeFile(File imageFile) {
	    File root;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            root = new File(VCEngine.appInfo().getAppCtx().getExternalFilesDir(null) + File.separator + "PrilaVel");
        } else root = new File(Environment.getExternalStorageDirectory() + File.separator  + "PrilaVel");
            if (!root.exists()) {
                root.mkdir();
            }

        File file = new File(root, filename);

        try {
            ExifInterface ei = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + imageFile);
            }

            Matrix matrix = new Matrix();
            // Only the three rotation tags change the matrix; any other orientation value,
            // including flips, leaves the image as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            // filter=true smooths pixels when the matrix rotates; an identity matrix keeps the
            // bitmap's content unchanged.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

// Determine the quality based on the file size
            int quality = 80; // Start with 80% quality
            int maxFileSize = 1 * 1024 * 1024; // Maximum file size in bytes (1 MB)
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] data = baos.toByteArray();

            // Steps quality down by 10 from 80 to a floor of 10, at most eight encodes; e.g. 1.5
            // MB at 80, 1.1 MB at 70, 0.9 MB at 60 stops at 60. At quality 10 the result is
            // written even if still over 1 MB.
            while (data.length > maxFileSize && quality > 10) {
                quality -= 10;
                baos.reset();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                data = baos.toByteArray();
            }

            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(data);
            outputStream.close();

            return file;
        } catch (IOException exp) {
            AppLogger.printStackTraceI(exp);
            // Falls back to the unrotated original so the upload can still proceed.
            return imageFile;
        }
    }

    /**
     * Protected so a subclass can supply a different JNI manager.
     */
    protected JniMethodConvention getJniManager()
	{
		return VCEngine.getManagers().getAppLogic().getJniManager();
	}
}
