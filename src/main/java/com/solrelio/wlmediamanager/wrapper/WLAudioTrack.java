/*
 * Gives apps an android.media.AudioTrack-shaped object whose PCM audio goes into a WLAudioStream
 * from WLAudioManager, gated by the audio-focus bridge that WLAndroidAudioManager reports as
 * current. The constructor converts the Android format constants to a WLAudioFormat, opens the
 * stream paused and registers it with that bridge. play() fetches the bridge again, checks and
 * requests focus, then unpauses the stream. In MODE_STATIC, write() first fills fixed 32 KB
 * chunks, and play() starts a StaticThread that pushes every chunk to the stream. Many other
 * AudioTrack methods just throw UnsupportedOperationException.
 */
package com.solrelio.wlmediamanager.wrapper;

import android.media.AudioFormat;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.os.Handler;

import com.solrelio.wlmediamanager.EAudioFocusState;
import com.solrelio.wlmediamanager.WLAudioManager;
import com.solrelio.wlmediamanager.WLAudioStream;
import com.solrelio.wlmediamanager.interfaces.WLAudioFormat;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.weblink.core.audioconfig.EAudioCodec;

public class WLAudioTrack
{
	private static final String TAG = "WLAudioTrack";
	/**
	 * Either AudioTrack.MODE_STATIC or another mode; write() and play() branch on it to pick the
	 * chunk-buffer path or direct forwarding to the stream.
	 */
	private int m_mode;
	/**
	 * Stays STATE_UNINITIALIZED if startAudioStream returns null. A static track starts at
	 * STATE_NO_STATIC_DATA, and write() moves it to STATE_INITIALIZED once a request fits
	 * completely.
	 */
	private int m_state;
	/**
	 * Written by play(), pause() and release(), and also by StaticThread from its own thread.
	 */
	private int m_playState;
	private int m_bufferSizeInBytes;
	private int m_audioFormat;
	private int m_channelConfig;
	private int m_sampleRateInHz;
	private int m_streamType;
	private int m_sessionId;
	private WLAudioStream m_stream;
	private WLAudioFormat  m_streamFormat;
	private WLAudioFocusNotificationBridge m_bridge;
	/**
	 * Static-mode audio split into chunks: every chunk but the last is STATIC_BUFFER_SIZE long,
	 * and the last holds the remainder.
	 */
	private byte [][] m_staticInputBuffers;
	private static final int STATIC_BUFFER_SIZE = 32768;  // 32k
	
	/**
	 * Running total of bytes copied into the static chunks. Nothing shown resets it, so each
	 * write() appends after earlier ones, and static play() refuses to start while it is zero.
	 */
	private int m_staticBytesRead = 0;
	/**
	 * Non-null from a static play() until the thread finishes or release() runs; while set, static
	 * write() is rejected.
	 */
	private  Thread m_staticThread;
	private static int s_staticThreadCounter = 0;
	
	public static int getMinBufferSize(int sampleRateInHz, int channelConfig,
			int  audioFormat)
	{
		// Delegates to the platform, so callers size buffers exactly as they would for a real
		// AudioTrack.
		return AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
	}
	
	/**
	 * Plays the whole static buffer once on its own thread; a null stream makes the constructor
	 * throw on the thread that called play().
	 */
	private class StaticThread extends Thread
	{
		final WLAudioStream stream;
		
		StaticThread(WLAudioStream stream)
		{
			setName("WLAudioTrack[" +(s_staticThreadCounter++) + "]");
			this.stream = stream;
			if (this.stream == null ) {
				throw new IllegalStateException("Static playback failed due to no stream.");
			}

		}
		
		@Override
		public void run()
		{
			MCSLogger.log(TAG, "MODE_STATIC: starting write data...");
			try
			{
		        // Locking the outer instance keeps the bridge swap from interleaving with play()
		        // and release(), which are synchronized on the same object.
		        synchronized (WLAudioTrack.this)
		        {
		        if(m_stream == null)
		            throw new IllegalStateException("WLAudioTrack: no active audio stream.");
		        //update dummyBridge
		        if(m_bridge != null)
		            m_bridge.removeStream(m_stream);
		        // Removing the stream from the old bridge before adding it to the current one
		        // means it is registered with at most the one bridge.
		        m_bridge = WLAndroidAudioManager.getInstance().getCurrentAudioStreamNotification();
		        if(m_bridge != null)
		            m_bridge.addStream(m_stream);

				if(m_bridge == null || m_bridge.getDummyStream() == null)
					throw new IllegalStateException("WLAudioTrack: does not focus bridge");
		        if (!m_bridge.hasCurrentAudioFocus())
		            throw new IllegalStateException("WLAudioTrack: does not have audio focus");
		        }
				// The focus request runs outside the lock, and only AF_Blocked_Permission aborts
				// playback; any other result continues.
				if (WLAudioManager.getInstance().requestAudioFocus(stream) == EAudioFocusState.AF_Blocked_Permission)
				{
					throw new IllegalStateException("WLAudioTrack: could not get audio focus");
				}

                stream.pauseStream(false);
				m_playState = AudioTrack.PLAYSTATE_PLAYING;
				
				// Each chunk is written at full length. If write() filled only 10 bytes of a
				// 1000-byte buffer, the other 990 zero bytes are played too.
				for (byte [] buffer: m_staticInputBuffers  )
				{
					stream.writeData(buffer, buffer.length);
				}

                stream.writeData(null, -1);
			}
			
			catch (IllegalStateException e2)
			{
				// Any failure is logged and the stream paused again; a second
				// IllegalStateException from pausing is swallowed, so the finally block still
				// clears the thread.
				MCSLogger.log(TAG, "play() ", e2);
				try
				{
					stream.pauseStream(true);
				}
				catch(IllegalStateException e3 ) {} // nothing to be done here
			}
			finally
			{
				// Clearing m_staticThread lets write() accept data again, since it returns
				// ERROR_INVALID_OPERATION while a thread exists. It also lets the next play() start a
				// fresh thread.
				m_playState = AudioTrack.PLAYSTATE_STOPPED;
				m_staticThread = null;
			}

			MCSLogger.log(TAG, "MODE_STATIC: done write data...");
		}
	};
	
	/**
	 * Bit depth comes from the encoding, and the channel count from the number of set bits in the
	 * channel mask. For example, CHANNEL_OUT_STEREO has two bits set and gives 2 channels. Any
	 * other encoding throws UnsupportedOperationException out of the constructor.
	 */
	private WLAudioFormat convertFormat(int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes  ) {
		int bits = 0;
		switch (audioFormat) {
		case AudioFormat.ENCODING_PCM_8BIT:
			bits = 8;
			break;
		case AudioFormat.ENCODING_PCM_16BIT:
			bits = 16;
			break;
		default:
		{
			throw new UnsupportedOperationException ("WLAudioFormat unsupported format" +  ":" + audioFormat);
		}

		}
		
		int channels = Integer.bitCount(channelConfig);
		WLAudioFormat result = new WLAudioFormat(  EAudioCodec.AC_PCM, channels,  bits, sampleRateInHz);
		result.setBitsPerChannel(bits);
		return result;
	}

	public WLAudioTrack(int streamType, int sampleRateInHz,
			int channelConfig, int audioFormat, int bufferSizeInBytes, int mode)
	{
		// Passes -1 as the session id.
		setupTrack(streamType,  sampleRateInHz, channelConfig, 
				 audioFormat, bufferSizeInBytes, 	 mode,-1);
	}
	
	public WLAudioTrack(int streamType, int sampleRateInHz,
			int channelConfig, int audioFormat, int bufferSizeInBytes, int mode, int sessionId)
	{
		setupTrack(streamType,  sampleRateInHz, channelConfig, 
				 audioFormat, bufferSizeInBytes, 	 mode,sessionId);		
	}

	/**
	 * Records the parameters, builds the static chunks, converts the format and opens a paused
	 * stream on the current bridge. With no bridge it throws IllegalStateException; if the stream
	 * cannot be started it returns normally with the state left uninitialized.
	 */
	private void   setupTrack(int streamType, int sampleRateInHz,
			int channelConfig, int audioFormat, int bufferSizeInBytes, int mode, int sessionId)
	{
		m_state =  AudioTrack.STATE_UNINITIALIZED;

		m_streamType = streamType;
		m_mode = mode;
		m_sampleRateInHz = sampleRateInHz;
		m_channelConfig = channelConfig;
		m_audioFormat = audioFormat;
		m_bufferSizeInBytes = bufferSizeInBytes;
		m_sessionId = sessionId;
		
		if (mode == AudioTrack.MODE_STATIC)
		{
			if ( bufferSizeInBytes <= 0) 
			{
				throw new IllegalArgumentException("WLAudioTrack: no input buffer size for MODE_STATIC!");
			}
			int extraBuffer = 0;
			// Example: 100000 bytes gives 3 full chunks (98304 bytes) plus a 1696-byte remainder,
			// so 4 chunks. 65536 bytes gives exactly 2 full chunks with no extra one.
			int bufferCount = bufferSizeInBytes / STATIC_BUFFER_SIZE;
			int extraBufferSize = bufferSizeInBytes % STATIC_BUFFER_SIZE;
			if (extraBufferSize > 0)
			{
				++extraBuffer;
			}
			m_staticInputBuffers = new byte[bufferCount+extraBuffer][];
			// The loop stops one chunk short, so the last slot is sized separately below as either
			// the remainder or a full chunk.
			for (int i=0;i<bufferCount + extraBuffer - 1 ;++i)
			{
				m_staticInputBuffers[i] = new byte[STATIC_BUFFER_SIZE];
			}
			// set the last buffer
			if (extraBufferSize > 0)
				m_staticInputBuffers[bufferCount + extraBuffer -1] = new byte[extraBufferSize];
			else
				m_staticInputBuffers[bufferCount + extraBuffer -1] = new byte[STATIC_BUFFER_SIZE];

		}
		
		// Conversion runs before the bridge lookup, so an unsupported encoding fails before any
		// stream is opened.
		WLAudioFormat format = convertFormat(sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
		 
		// get the current audio focus bridge
        WLAudioFocusNotificationBridge bridge = WLAndroidAudioManager.getInstance().getCurrentAudioStreamNotification();
        if (bridge != null)
        {
			// The bridge supplies the focus state, audio type and notification handed to the new
			// stream.
			EAudioFocusState audioFocus = bridge.getOriginalAudioFocus();
			int audioType = bridge.getAudioType();
			m_streamFormat = format;
			WLAudioStream stream = WLAudioManager.getInstance().startAudioStream(audioType, m_streamFormat, audioFocus,bridge.getNotification() );
			if (stream != null)
			{
				m_stream = stream;
				m_bridge = bridge;
				// The stream starts paused, so nothing is heard until play() unpauses it.
				m_stream.pauseStream(true);
				bridge.addStream(m_stream);
				m_state = m_mode == AudioTrack.MODE_STATIC ? AudioTrack.STATE_NO_STATIC_DATA  : AudioTrack.STATE_INITIALIZED ;
			}
        }
        else
        {
        	throw new IllegalStateException("WLAudioTrack: no audio focus!");
        }
	}

	public int getAudioFormat()
	{
		return m_audioFormat;
	}

	public int getAudioSessionId()
	{
		return m_sessionId;
	}

	public boolean	getTimestamp(AudioTimestamp timestamp)
	{
		throw new UnsupportedOperationException("not supported by WLAudioTrack");
	}

    public void setPlaybackPositionUpdateListener(AudioTrack.OnPlaybackPositionUpdateListener listener) {
        throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public void setPlaybackPositionUpdateListener(AudioTrack.OnPlaybackPositionUpdateListener listener, Handler handler)
    {
        throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

	public int getChannelConfiguration()
	{
		return m_channelConfig;
	}

    public int getChannelCount()
    {
        // Same bit count as convertFormat, so this matches the channel count given to the stream
        // format.
        return Integer.bitCount(m_channelConfig);
    }

    public WLAudioFormat getFormat()
    {
           // Set before startAudioStream is called, so it is non-null even when stream creation
           // failed.
           return m_streamFormat;
    }

    public float getMaxVolume()
    {
        throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public int getPlayState()
    {
        // This can change between calls, because StaticThread sets it to PLAYING and then STOPPED
        // from its own thread.
        return m_playState;
    }

    protected int getNativeFrameCount()
    {
        throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public int getNotificationMarkerPosition()
    {
        throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public int getPositionNotificationPeriod()
    {
        throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public int getPlaybackHeadPosition()
    {
        throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public int getPlaybackRate()
    {
        throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public int getSampleRate()
    {
        return m_sampleRateInHz;
    }

    public int getState()
    {
        return m_state;
    }

    public int getStreamType()
    {
        return m_streamType;
    }

    /**
     * Not synchronized, and does nothing without a stream. The play state is set before
     * pauseStream, so it reads PAUSED even if pausing throws; the exception is logged and
     * rethrown.
     */
    public void pause()
    {
    	try
    	{
    		if (m_stream != null)
    		{
    			m_playState = AudioTrack.PLAYSTATE_PAUSED;
    			m_stream.pauseStream(true);
    		}
    	}
    	catch (  IllegalStateException e)
    	{
            MCSLogger.log(TAG, "pause:", e);
            throw e;
    	}
    	
    }

    public synchronized void play()
    {
    	if (m_mode == AudioTrack.MODE_STATIC)
    	{
    		// Any non-zero amount is enough to start; chunk bytes never written are played as
    		// zeros.
    		if (m_staticBytesRead == 0)
    		{
    			throw new IllegalStateException("WLAudioTrack: did not prime MODE_STATIC data before play");
    		}
    		
    		// The first static play() starts the thread. While the thread exists, a later play(),
    		// such as one after pause(), redoes the focus checks and only unpauses the stream.
    		if (m_staticThread == null)
    		{
    			m_staticThread = new StaticThread(m_stream);
    			m_staticThread.start();
        	}
    		else
    		{
    			 if(m_stream == null )
    					throw new IllegalStateException("WLAudioTrack: no active audio stream.");

    			 
    	       if(m_bridge != null) 
    	    	   m_bridge.removeStream(m_stream);
               m_bridge = WLAndroidAudioManager.getInstance().getCurrentAudioStreamNotification();
               if(m_bridge != null) 
            	   m_bridge.addStream(m_stream);
               

			if(m_bridge == null || m_bridge.getDummyStream() == null) {
				MCSLogger.log(TAG, "static playback failed due to no audio permission.");
				throw new IllegalStateException("WLAudioTrack: could not get audio focus.");
			}
				
	        if (!m_bridge.hasCurrentAudioFocus())
	            throw new IllegalStateException("WLAudioTrack: does not have audio focus");
			// As in StaticThread, only AF_Blocked_Permission aborts playback.
			if (WLAudioManager.getInstance().requestAudioFocus(m_stream) == EAudioFocusState.AF_Blocked_Permission)
			{
				MCSLogger.log(TAG, "static playback failed due to no audio permission.");
				throw new IllegalStateException("WLAudioTrack: could not get audio focus.");
			}
				
            m_stream.pauseStream(false);
			m_playState = AudioTrack.PLAYSTATE_PLAYING;
    		}			
    	}
    	else
    	{    		
    		 // Streaming mode runs the same bridge re-registration and focus checks on every call
    		 // before unpausing.
    		 if(m_stream == null )
				throw new IllegalStateException("WLAudioTrack: no active audio stream.");

    		 
	       if(m_bridge != null) 
	    	   m_bridge.removeStream(m_stream);
           m_bridge = WLAndroidAudioManager.getInstance().getCurrentAudioStreamNotification();
           if(m_bridge != null) 
        	   m_bridge.addStream(m_stream);
           

		if(m_bridge == null || m_bridge.getDummyStream() == null)
		{
			MCSLogger.log(TAG, "static playback failed due to no audio permission.");
			throw new IllegalStateException("WLAudioTrack: could not get audio focus.");
		}
			
        if (!m_bridge.hasCurrentAudioFocus())
            throw new IllegalStateException("WLAudioTrack: does not have audio focus");
		if (WLAudioManager.getInstance().requestAudioFocus(m_stream) == EAudioFocusState.AF_Blocked_Permission)
		{
			MCSLogger.log(TAG, "static playback failed due to no audio permission.");
			throw new IllegalStateException("WLAudioTrack: could not get audio focus.");
		}
			
        m_stream.pauseStream(false);
		m_playState = AudioTrack.PLAYSTATE_PLAYING;
    	}
    }

    public void flush()
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack yet");
    }

    /**
     * Unregisters the stream from the bridge before closing it, then interrupts the static thread.
     * Afterwards play() in either mode throws because m_stream is null, and streaming write()
     * returns ERROR_INVALID_OPERATION.
     */
    public synchronized void release()
    {
        if (m_bridge != null)
        {
        	m_bridge.removeStream(m_stream);
            m_bridge = null;
        }

        if (m_stream != null)
        {
            m_stream.closeStream();
            m_stream = null;
        }

		if (m_staticThread != null)
		{
			m_staticThread.interrupt();
			m_staticThread = null;
		}
    	m_playState = AudioTrack.PLAYSTATE_STOPPED;
    }

    public void stop()
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack yet");
    }

    public int write(byte[] audioData,  int offsetInBytes, int sizeInBytes)
    {
    	if (m_mode == AudioTrack.MODE_STATIC)
    	{
    		if (m_staticThread != null)
    		{
    			// Static data cannot change while playback is running.
    			return AudioTrack.ERROR_INVALID_OPERATION;
    		}

    		// Maps the running total to a chunk and an offset: 40000 bytes already written gives
    		// chunk 1, offset 7232, leaving room for 25536 bytes before moving to chunk 2.
    		int bufferIndex = m_staticBytesRead/STATIC_BUFFER_SIZE;
    		int bufferOffset = m_staticBytesRead%STATIC_BUFFER_SIZE;
    		int bytesRead = 0;
    		int bytesLeft = sizeInBytes;
    		while (bytesLeft > 0 && bufferIndex <  m_staticInputBuffers.length)
    		{
    			int bytesToRead = Math.min(bytesLeft, m_staticInputBuffers[bufferIndex].length-bufferOffset);
    			
    			// This is reached when the shorter last chunk is full. For a 100000-byte buffer
    			// the total hits 100000, giving index 3 and offset 1696, which equals that chunk's
    			// length. A buffer that is an exact multiple instead ends the loop when the index
    			// reaches the array length.
    			if (bytesToRead == 0){
    				MCSLogger.log(TAG, "write() hit static data limit on buffer" + bufferIndex);
    				break;
    			}
    			System.arraycopy(audioData, offsetInBytes, 
    					m_staticInputBuffers[bufferIndex], bufferOffset, bytesToRead);
    			m_staticBytesRead += bytesToRead;
        		bufferIndex = m_staticBytesRead/STATIC_BUFFER_SIZE;
        		bufferOffset = m_staticBytesRead%STATIC_BUFFER_SIZE;
        		offsetInBytes += bytesToRead;
    			bytesLeft -= bytesToRead;
    			
    			bytesRead += bytesToRead;
    		}
    		// The state becomes INITIALIZED only when the whole request fit. Otherwise the smaller
    		// count is returned and the state is left unchanged.
    		if (bytesLeft <= 0)
    		{
    			m_state = AudioTrack.STATE_INITIALIZED;
    		}
    		return bytesRead;
    	}
    	else
    	{
    		try
    		{
    			// Only offset 0 is forwarded, and the full sizeInBytes is reported as written once
    			// writeData returns.
    			if(offsetInBytes  > 0) {
    				throw new UnsupportedOperationException("offsetInBytes>0 not supported by WLAudioTrack");
    			}
    			else if(m_stream != null)  {
                    m_stream.writeData(audioData, offsetInBytes, sizeInBytes);
    				return sizeInBytes;
    			}
    		}
    		catch (  IllegalStateException e)
    		{
    			e.printStackTrace();
    			// A stream failure returns AudioTrack.ERROR. Having no stream falls through to
    			// ERROR_INVALID_OPERATION below.
    			return AudioTrack.ERROR;
    		}
    		
    		return AudioTrack.ERROR_INVALID_OPERATION;
    	}
    }

    public int write(short[] audioData, int offsetInBytes,
        int sizeInBytes)
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public int write(float[] audioData, int offsetInBytes, int sizeInBytes, int writeMode)
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }


    public int reloadStaticData()
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public int attachAuxEffect(int effectId)
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public int setAuxEffectSendLevel(float level)
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }


    public int setLoopPoints(int startInFrames, int endInFrames, int loopCount)
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }


    public int setNotificationMarkerPosition(int markerInFrames)
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }


    public int setPositionNotificationPeriod(int periodInFrames)
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }

    public int setPlaybackHeadPosition(int positionInFrames)
    {
    		throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }


    public int setPlaybackRate(int sampleRateInHz)
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }


    public int setStereoVolume(float leftGain, float rightGain)
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }


    public int setVolume(float gain)
    {
    	throw new UnsupportedOperationException("not supported by WLAudioTrack");
    }	
	
}
