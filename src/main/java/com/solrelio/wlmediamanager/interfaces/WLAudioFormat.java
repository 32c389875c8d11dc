/*
 * Extends AudioFormat so it can travel through Binder as a Parcelable, and converts to and from
 * android MediaFormat. convertMediaFormat maps the MIME type to a codec, sets 16 bits per channel,
 * and flattens every MediaFormat entry into a JSON array string kept as additionalInfo.
 * convertToMediaFormat rebuilds a MediaFormat from that string. writeToParcel and CREATOR transfer
 * the same ten fields in the same order, so any field added to one must be added to the other at
 * the same position.
 */
package com.solrelio.wlmediamanager.interfaces;

import android.media.MediaFormat;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.solrelio.wrapper.weblink.core.audioconfig.AudioFormat;
import com.solrelio.wrapper.weblink.core.audioconfig.EAudioCodec;
import com.solrelio.wrapper.weblink.core.audioconfig.EEndianness;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class WLAudioFormat. This format uses the same bytesPerFrame, bytesPerPacket etc fields from AudioFormat
 */

public class WLAudioFormat extends AudioFormat implements Parcelable {

	/**
	 * Each entry of the additionalInfo JSON array is an object with these three keys, for example
	 * {"name":"channel-count","type":"Integer","value":2}.
	 */
	private static final String KEY_VALUE = "value";
	private static final String KEY_TYPE = "type";
	private static final String KEY_NAME = "name";

	/**
	 * Gets the default {@link WLAudioFormat}.
	 *
	 * @return the default WLAudioFormat
	 */
	public static WLAudioFormat getDefaultWLAudioFormat()
	{
		return new WLAudioFormat(getDefaultAudioFormat());
	}
	
	/**
	 * Gets the dummy wl format.
	 *
	 * @return the dummy wl format
	 */
	public static WLAudioFormat getDummyWLFormat()
	{
		return new WLAudioFormat(getDummyFormat());
	}

	/**
	 * Instantiates a new WL audio format.
	 */
	private WLAudioFormat() {
		super();
	}

	public WLAudioFormat(EAudioCodec audioCodec, int channelCount,
			int bitsPerChannel, int sampleRate) {
		super(audioCodec, channelCount, bitsPerChannel, sampleRate);		
	}
	
	/**
	 * Used only by convertMediaFormat, to attach the JSON property list as additionalInfo.
	 */
	private WLAudioFormat(EAudioCodec audioCodec, int channelCount,
			int bitsPerChannel, int sampleRate, String additionalInfo) {
		super(audioCodec, channelCount, bitsPerChannel, sampleRate, additionalInfo);		
	}

	/**
	 * Copies every field, including the frame and packet sizes and the byte order, straight from
	 * the source rather than recomputing them from codec, channels and bits.
	 */
	public WLAudioFormat(AudioFormat audioFormat)
	{
        m_audioCodec        = audioFormat.getAudioCodec();
        m_channelCount      = audioFormat.getChannelCount();
        m_sampleRate        = audioFormat.getSampleRate();
        m_bitsPerChannel    = audioFormat.getBitsPerChannel();
        
        m_framePerPacket    = audioFormat.getFramePerPacket();
        m_bytesPerFrame     = audioFormat.getBytesPerFrame();
        m_bytesPerPacket    = audioFormat.getBytesPerPacket();
        m_byteOrder         = audioFormat.getByteOrder();
        
        m_isDummyFormat     = audioFormat.isDummyFormat();
        m_additionalInfo     = audioFormat.getAdditionalInfo();
	}
	
	/**
	 * Returns null when mf is null. Otherwise it always returns a format, because every MIME type
	 * maps to some codec.
	 */
	public static WLAudioFormat convertMediaFormat(MediaFormat mf) {
		if (mf != null) {
			String mime = mf.getString(MediaFormat.KEY_MIME);
			int channelCount = mf.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
			int sampleRate = mf.getInteger(MediaFormat.KEY_SAMPLE_RATE);

	        // AAC maps to AC_AAC and MPEG maps to AC_MP3. Raw audio and any unrecognised MIME type
	        // both map to AC_PCM, so ac is never null after this chain.
	        EAudioCodec ac = null;
	        if (MediaFormat.MIMETYPE_AUDIO_AAC.equals(mime)) {
	            ac = EAudioCodec.AC_AAC;
	        } else if (MediaFormat.MIMETYPE_AUDIO_MPEG.equals(mime)) {
	            ac = EAudioCodec.AC_MP3;
	        } else if (MediaFormat.MIMETYPE_AUDIO_RAW.equals(mime)) {
	            ac = EAudioCodec.AC_PCM;
	        } else {
	            ac = EAudioCodec.AC_PCM;
	        }		
	        
	        // If reflection or a JSON step fails, the exception is only printed, sInfo keeps its
	        // initial value, and a format is still returned.
	        String sInfo="";	        
			try 
			{
				//serialize map object to string
				Method method = mf.getClass().getDeclaredMethod("getMap");
				method.setAccessible(true);

				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) method
						.invoke(mf);

				ByteArrayOutputStream bis = new ByteArrayOutputStream();
				new ObjectOutputStream(bis);

				JSONArray array = new JSONArray();
				Set<String> names = map.keySet();
				for (Iterator<String> i = names.iterator(); i.hasNext();) {
					JSONObject jsonObject = new JSONObject();
					String name = i.next();
					Object value = map.get(name);

					jsonObject.put(KEY_NAME, name);
					if (value instanceof ByteBuffer) {
						ByteBuffer buffer = (ByteBuffer) value;
						// Copies only the bytes between position and limit, through a duplicate,
						// so the source buffer's position is left unchanged. For example, position
						// 2 and limit 6 give 4 bytes.
						byte[] result = new byte[buffer.limit() - buffer.position()];
						buffer.duplicate().get(result);

						JSONArray bytearray = new JSONArray();
						for (int j = 0; j < result.length; j++) {
							// Bytes are stored as signed JSON numbers, so 0xFF is written as -1.
							bytearray.put(result[j]);
						}
						jsonObject.put(KEY_VALUE, bytearray);
						jsonObject.put(KEY_TYPE, EPropertyType.ByteBuffer.toString());
					} else if (value instanceof Integer) {
						jsonObject.put(KEY_VALUE, value);
						jsonObject.put(KEY_TYPE, EPropertyType.Integer.toString());
					} else if (value instanceof Float) {
						jsonObject.put(KEY_VALUE, value);
						jsonObject.put(KEY_TYPE, EPropertyType.Float.toString());
					} else if (value instanceof Long) {
						jsonObject.put(KEY_VALUE, value);
						jsonObject.put(KEY_TYPE, EPropertyType.Long.toString());
					} else if (value instanceof String) {
						jsonObject.put(KEY_VALUE, value);
						jsonObject.put(KEY_TYPE, EPropertyType.String.toString());
					} else if (value instanceof Boolean) {
						jsonObject.put(KEY_VALUE, value);
						jsonObject.put(KEY_TYPE, EPropertyType.Boolean.toString());
					}
					array.put(jsonObject);
				}

				sInfo = array.toString();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
			
	        if (null != ac) {
	            // Bits per channel is always set to 16, whatever the MediaFormat describes.
	            return new WLAudioFormat( ac, channelCount,
	                    16, sampleRate, sInfo );
	        }
		}
		return null;
    }

	/** Recreates a WLAudioFormat from a parcel. */
	public static final Creator<WLAudioFormat> CREATOR = new Creator<WLAudioFormat>() {

		@Override
		public WLAudioFormat createFromParcel(Parcel source) {
			// The private no-argument constructor leaves the fields to be filled below, in the
			// exact order writeToParcel wrote them.
			WLAudioFormat audioFormat = new WLAudioFormat();

			// valueOf throws IllegalArgumentException if the sender's enum name is unknown here.
			audioFormat.m_audioCodec 		= EAudioCodec.valueOf(source.readString());
			audioFormat.m_channelCount 		= source.readInt();
			audioFormat.m_sampleRate 		= source.readInt();
			audioFormat.m_bitsPerChannel 	= source.readInt();
	
			audioFormat.m_framePerPacket 	= source.readInt();
			audioFormat.m_bytesPerFrame 	= source.readInt();
			audioFormat.m_bytesPerPacket 	= source.readInt();
			audioFormat.m_byteOrder			= EEndianness.valueOf(source.readString());
	
			// The boolean travels as a single byte, 1 for true and 0 for false.
			audioFormat.m_isDummyFormat		= source.readByte() != 0;
			
			audioFormat.m_additionalInfo		= source.readString();

			return audioFormat;
		}

		@Override
		public WLAudioFormat[] newArray(int size) {
			return new WLAudioFormat[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// name() is called on m_audioCodec and m_byteOrder, so both must be non-null before
		// parcelling.
		dest.writeString(m_audioCodec.name());
		dest.writeInt(m_channelCount);
		dest.writeInt(m_sampleRate);
		dest.writeInt(m_bitsPerChannel);
		
		dest.writeInt(m_framePerPacket);
		dest.writeInt(m_bytesPerFrame);
		dest.writeInt(m_bytesPerPacket);
		dest.writeString(m_byteOrder.name());
		
		dest.writeByte((byte) (m_isDummyFormat ? 1 : 0));
		dest.writeString(m_additionalInfo);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Parsing a string to a mediaformat 
	 */
	public MediaFormat convertToMediaFormat(){
		MediaFormat mf = null;
		if (m_additionalInfo != null) {
			mf = new MediaFormat();
			try {
				JSONArray array = new JSONArray(m_additionalInfo);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					String name = jsonObject.getString(KEY_NAME);
					String type = jsonObject.getString(KEY_TYPE);
					if (type.equals(EPropertyType.Integer.toString())) {
						mf.setInteger(name, jsonObject.getInt(KEY_VALUE));
					} else if (type.equals(EPropertyType.Long.toString())) {
						mf.setLong(name, jsonObject.getLong(KEY_VALUE));
					} else if (type.equals(EPropertyType.Float.toString())) {
						// The JSON number is read as a double and narrowed to float, the type
						// MediaFormat stores.
						mf.setFloat(name, (float) jsonObject.getDouble(KEY_VALUE));
					} else if (type.equals(EPropertyType.String.toString())) {
						mf.setString(name, jsonObject.getString(KEY_VALUE));
					} else if (type.equals(EPropertyType.Boolean.toString())) {
						// setFeatureEnabled exists only from API 21, so Boolean entries are
						// silently dropped on older devices.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							mf.setFeatureEnabled(name, jsonObject.getBoolean(KEY_VALUE));
						}
					} else if (type.equals(EPropertyType.ByteBuffer.toString())) {
						JSONArray byteArray = jsonObject.getJSONArray(KEY_VALUE);
						byte[] createdBytes = new byte[byteArray.length()];
						for (int count = 0; count < byteArray.length(); count++) {
							// Casting the signed int back to byte restores the original bit
							// pattern, so -1 becomes 0xFF again.
							createdBytes[count] = (byte) byteArray.getInt(count);
						}

						// The wrapped buffer starts at position 0 with its limit at the array
						// length.
						mf.setByteBuffer(name, ByteBuffer.wrap(createdBytes));
					}
				}
			} catch (JSONException e) {
				mf = null;
			}
		}

		return mf;		
	}
	
	/**
	 * The constant names serve as the type tags stored in the JSON. Renaming one breaks reading of
	 * strings written under the old name.
	 */
	enum EPropertyType {
		Boolean, Integer, Long, Float, String, ByteBuffer;
	}
}
