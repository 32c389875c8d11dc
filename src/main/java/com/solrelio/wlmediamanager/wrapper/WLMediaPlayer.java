/*
 * Replaces MediaPlayer's engine: setDataSource opens a MediaExtractor on the first audio track
 * plus a second one for the first video track, prepare derives a WLAudioFormat and seek support,
 * and start opens a WLAudioStream through WLAudioManager and launches an AudioStreamThread that
 * copies sample data into it. With a surface set, a VideoStreamThread decodes video through
 * MediaCodec and holds each frame until the audio stream's playback position reaches it. Each
 * extractor is the lock for its own reads, seeks and release, while m_videoSync guards the video
 * thread, codec and seek wakeups. reset tears everything down and release also unregisters the
 * connectivity receiver.
 */
package com.solrelio.wlmediamanager.wrapper;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.solrelio.wlmediamanager.EAudioFocusState;
import com.solrelio.wlmediamanager.WLAudioManager;
import com.solrelio.wlmediamanager.WLAudioStream;
import com.solrelio.wlmediamanager.interfaces.WLAudioFormat;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * WLMediaPlayer is a wrapper class for Android MediaPlayer.
 * 
 * The responsibilities of this class are:
 * 
 * - Redirect the audio output of the MediaPlayer to a WLAudioStream
 * 
 */
public class WLMediaPlayer extends MediaPlayer {
    // Constants
    private final static String TAG = "WLMediaPlayer";

    /**
     * Error codes passed as the "what" argument of OnErrorListener.onError; each value is also the
     * index of its message in ERROR_TEXTS, so ERROR_INTERNET_LOST (5) maps to the sixth entry.
     */
    public final static int ERROR_UNKNOWN = 0;

    public final static int ERROR_UNSUPPORTED_MEDIA = 1;

    public final static int ERROR_FILE_PLAYBACK = 2;

    public final static int ERROR_AUDIO_STREAM_PLAYBACK = 3;

    public final static int ERROR_CANNOT_START_PLAYBACK = 4;

    public final static int ERROR_INTERNET_LOST = 5;

    public final static String[] ERROR_TEXTS = {"Unknown Error",
                                                "Playback error. Unsupported media file.",
                                                "File playback error.",
                                                "Audio stream playback error. Check your "
                                                        + "internet connection or try again later.",
                                                "Audio cannot start playback.",
                                                "Internet connection has been lost."};

    /**
     * Timeout in microseconds for every MediaCodec dequeue call here: 10000 µs is 10 ms per
     * attempt.
     */
    private static final long TIMEOUT_USEC = 10000;

    /**
     * Divisor that turns System.nanoTime() into microseconds in seekTo.
     */
    private static final long NANOSEC_TO_MICROSEC = 1000;

    /**
     * Divisor from microseconds to milliseconds; waitForPresentationTime also uses it to split a
     * microsecond sleep into milliseconds and nanoseconds.
     */
    private static final long MICROSEC_TO_MILLISEC = 1000;

    // Static variables
    private static int s_streamThreadID = 0;

    /**
     * Incremented by each constructor call to give every player its own m_id, which is handed to
     * its NetworkBroadcastReceiver.
     */
    private static int m_registerID = 0;

    // Private members


    /**
     * Context used to register for network connectivity
     */
    private final Context m_context;

    /**
     * Next WLMediaPlayer to start playing from
     */
    private WLMediaPlayer m_nextPlayer = null;

    /**
     * Handler used to eliminate the need of worrying about the threading model
     */
    private Handler m_handler = null;
    
    private int m_id = 0;
    
    private int m_streamType;

    /**
     * Index of the audio track selected on m_audioExtractor, or -1 when setupAudioExtractor found
     * none.
     */
    private int m_selectedAudioTrack = -1;
    
    /**
     * Index of the first video track, found while scanning the audio extractor and later selected
     * on m_videoExtractor; -1 means no video.
     */
    private int m_selectedVideoTrack = -1;
    
    private boolean m_hasAudio = false;
    
    private boolean m_hasVideo = false;

    /**
     * Surface that will be used to render the video portion of the media stream
     */
    private Surface m_surface;

    /**
     * Holder for surface that will be used to render the video portion of the media stream
     */
    private SurfaceHolder m_surfaceHolder;
    
    /**
     * MediaCodec used for current video decoding
     */
    private MediaCodec m_videoMediaCodec;
    
    /**
     * Indicates whether the media player supports seek
     */
    private boolean m_seekEnabled;
    
    /**
     * Indicates whether the media player is looping
     */
    private boolean m_isLooping = false;
    
    /**
     * True once the audio extractor has run out of samples; AudioStreamThread rewinds to 0 at
     * start when it is set, and seekTo and stop clear it after repositioning.
     */
    private boolean m_extractorFinished = false;
    
    /**
     * Audio data source for current track
     */
    MediaExtractor m_audioExtractor;
    
    /**
     * Video data source for current track
     */
    MediaExtractor m_videoExtractor;
    
    /**
     * Reused by every dequeueOutputBuffer call to receive the size and flags of the decoded
     * buffer; created in startVideo and cleared by reset.
     */
    private MediaCodec.BufferInfo m_videoBufferInfo;
    
    /**
     * Buffers for data output by the video track
     */
    private ByteBuffer[] m_videoOutputBuffers;
    
    /**
     * Buffers for data that will be used by the video track
     */
    private ByteBuffer[] m_videoInputBuffers;
    
    /**
     * End-of-stream flags for the decoder's input and output sides; startVideo leaves both true
     * when no codec is made, and the video loop runs only while both are false.
     */
    private boolean m_videoInputDone;
    private boolean m_videoOutputDone;

    /**
     * Media format for current track
     */
    private WLAudioFormat m_format;

    /**
     * Audio stream that receives the decoded track data
     */
    WLAudioStream m_stream;

    /**
     * Audio focus bridge the current stream is attached to
     */
    private WLAudioFocusNotificationBridge m_bridge;
    
    /**
     * Takes ownership of a second extractor for the same source and selects the video track index
     * that setupAudioExtractor recorded, reading the frame size from its format. It must run after
     * setupAudioExtractor; when no video track was found the extractor is released instead.
     */
    private void setupVideoExtractor(MediaExtractor extractor)
    {
    	if(extractor == null)
    	{
    		throw new IllegalStateException("extractor null");
    	}
    	
    	// The index is valid here because both extractors were opened on the same source and list
    	// the same tracks.
    	if(m_selectedVideoTrack!=-1)
    	{
    		MCSLogger.log(TAG, "setupVideoExtractor index=" + extractor);
    		synchronized(extractor)
    		{
	    		this.m_videoExtractor = extractor;
	    		this.m_videoExtractor.selectTrack(this.m_selectedVideoTrack);
	    		MediaFormat format = this.m_videoExtractor.getTrackFormat(m_selectedVideoTrack);
	    		this.m_videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
	    		this.m_videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
    		}
    		
    	}
    	else
    	{
    		synchronized(extractor)
    		{
	    		this.m_hasVideo = false;
	    		this.m_videoExtractor = null;
	    		extractor.release();
    		}
    	}
    }
    
    /**
     * Takes ownership of a fresh extractor, clears all track state, and scans tracks for the first
     * audio and first video MIME types. Only the audio track is selected on this extractor; the
     * video index is just recorded. For tracks [video/avc, audio/mp4a-latm] the scan ends with
     * m_selectedVideoTrack 0 and m_selectedAudioTrack 1.
     */
    private void setupAudioExtractor(MediaExtractor extractor)
    {
    	if(extractor == null)
    	{
    		throw new IllegalStateException("extractor null");
    	}
    	
    	this.m_selectedAudioTrack = -1;
    	this.m_selectedVideoTrack = -1;
    	this.m_hasVideo = false;
    	this.m_hasAudio = false;
    	this.m_videoWidth = 0;
    	this.m_videoHeight = 0;
    	
    	final int numTracks = extractor.getTrackCount();
    	
    	// The loop stops as soon as both an audio and a video track are found, or when the track
    	// list is exhausted.
    	for (int i = 0; !this.m_hasAudio || !this.m_hasVideo ; i++)
    	{
    		if (i >= numTracks)
    			break;
    		
    		final MediaFormat format = extractor.getTrackFormat(i);
    		final String mime = format.getString(MediaFormat.KEY_MIME);
            // indexOf(...) == 0 is a prefix test, so "audio/mpeg" matches and a MIME that merely
            // contains "audio/" elsewhere does not.
            if (!m_hasAudio && mime != null && mime.indexOf("audio/") == 0)
            {
            	extractor.selectTrack(i);
            	this.m_selectedAudioTrack = i;
        		this.m_hasAudio = true;

            } else if(!m_hasVideo && mime != null && mime.indexOf("video/") == 0)
            {
            	this.m_selectedVideoTrack = i;
            	this.m_hasVideo = true;
            }
    	}
    	
     	// Any extractor from an earlier setDataSource is released before the new one replaces it;
     	// with no audio track the new extractor is released at once.
     	if(this.m_hasAudio)
    	{
        	if (this.m_audioExtractor != null)
        	{
        		this.m_audioExtractor.release();
        		this.m_audioExtractor = null;
        	}
    		
    		this.m_audioExtractor = extractor;
    	}
    	else
    	{
    		extractor.release();
    	}

        // A source with neither audio nor video is reported as ERROR_UNSUPPORTED_MEDIA to the
        // listener before the exception is thrown.
        if(!this.m_hasAudio && !this.m_hasVideo)
        {
        	if(m_errorListener != null)
            {
        		m_errorListener.onError(this, ERROR_UNSUPPORTED_MEDIA, -1);
            }
     
        	throw new IllegalArgumentException("WLMediaPlayer: unsupported MIME input");
        }
    }
    
    // ////////////////////////////////////////////////////////////////////
    // Listeners
    // ////////////////////////////////////////////////////////////////////

    /**
     * OnPreparedListener that will be called when the MediaPlayer has finished
     * loading and parsing the current track's data
     */
    private OnPreparedListener m_preparedListener;

    /**
     * OnCompletionListener that will be called when the MediaPlayer has finished
     * playing the current track
     */
    private OnCompletionListener m_completeListener;

    /**
     * OnBufferingUpdateListener that will be called when the MediaPlayer's buffer has been updated
     */
    private OnBufferingUpdateListener m_bufferListener;

    /**
     * OnSeekCompleteListener that will be called when the MediaPlayer has finished performing the seek command requested by the user
     */
    private OnSeekCompleteListener m_seekCompleteListener;

    /**
     * OnErrorListener that will be called when the MediaPlayer encounters an internal player engine error
     */
    private OnErrorListener m_errorListener;

    /**
     * Create a WLMediaPlayer
     */
    public WLMediaPlayer(Context context) {
        super();
    	if (context == null) 
		{
    		throw new IllegalArgumentException("context cannot be null");
		}

    	// Binds callbacks to the creating thread's looper when it has one, falling back to the
    	// main looper, so listener callbacks run on that thread rather than on the playback
    	// threads.
    	final Looper looper = Looper.myLooper();
    	if (looper != null) m_handler = new Handler(looper);
        else
        {
        	final Looper mainLooper = Looper.getMainLooper();
        	if (mainLooper != null) m_handler = new Handler(mainLooper);
        	else m_handler = new Handler();
        }

    	m_context = context;
    	
		// Registration here is balanced by unregisterReceiver in release(); until the first
		// broadcast arrives m_hasInternet stays false.
		m_id = m_registerID++;
		m_connectivityChangeReceiver = new NetworkBroadcastReceiver(m_id);
        m_context.registerReceiver(m_connectivityChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }
    
    /**
     * Convenience method to create a WLMediaPlayer for the provided Uri.
     * If the creation fails, null is returned.
     * 
     * @param context
     *            the Context to use
     * @param uri
     *            the Uri from which to get the datasource
     * @param holder
     *            the SurfaceHolder to use for displaying the video
     * @return a WLMediaPlayer object, or null if the creation failed
     */
    static public WLMediaPlayer create(Context context, Uri uri, SurfaceHolder holder) {
        // Builds, loads and prepares a player in one call. IOException, IllegalArgumentException
        // and SecurityException are printed and yield null after the half-built player is
        // released; IllegalStateException also releases it but is rethrown. A null context fails
        // in the constructor and also returns null.
        WLMediaPlayer player = null;
        try {
            player = new WLMediaPlayer(context);
            player.setDataSource(context, uri);
			if(holder != null)
			{
				player.setDisplay(holder);
			}
            
            player.prepare();
            return player;
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            if (player != null) {
                player.release();
            }
            throw ex;
        }
        if (player != null) {
            player.release();
        }
        return null;
    }

    /**
     * Convenience method to create a WLMediaPlayer for a given resource id.
     * If the creation fails, null is returned.
     * 
     * @param context
     *            the Context to use
     * @param resid
     *            the raw resource id (R.raw.<something>) for the resource to
     *            use as the datasource
     * @return a WLMediaPlayer object, or null if the creation failed
     */
    static public WLMediaPlayer create(Context context, int resid) {
        // Opens the raw resource as an AssetFileDescriptor and loads the player from its offset
        // and length. The descriptor is closed in the finally block right after setDataSource,
        // before prepare runs; a null descriptor returns null before any player is built.
        WLMediaPlayer player = null;
        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(
                    resid);
            if (file == null) {
                return null;
            }
            player = new WLMediaPlayer(context);
            try {
                player.setDataSource(file.getFileDescriptor(), file
                        .getStartOffset(), file.getLength());
            } finally {
                file.close();
            }
            player.prepare();
            return player;
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        if (player != null) {
            player.release();
        }
        return null;
    }

    /**
     * @see MediaPlayer.setDataSource(FileDescriptor fd)
     */
    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        // Each setDataSource variant first opens the audio extractor, which decides m_hasVideo,
        // and only then opens a separate video extractor on the same source, so the audio and
        // video threads each advance their own read position.
        m_isWebMedia = false; // not a web resource
        MediaExtractor audioExtractor = new MediaExtractor();
        audioExtractor.setDataSource(fd);
        setupAudioExtractor(audioExtractor); // takes ownership
        
    	if(m_hasVideo)
    	{
    		MediaExtractor videoExtractor = new MediaExtractor();
    		videoExtractor.setDataSource(fd);
    		setupVideoExtractor(videoExtractor); // take ownership
    	}
    }

    /**
     * @see MediaPlayer.setDataSource(FileDescriptor fd, long offset, long
     *      length)
     */
    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException {
        m_isWebMedia = false;
	    MediaExtractor audioExtractor = new MediaExtractor();
        audioExtractor.setDataSource(fd, offset, length);
        setupAudioExtractor(audioExtractor); // takes ownership
        
    	if(m_hasVideo)
    	{
    		MediaExtractor videoExtractor = new MediaExtractor();
    		videoExtractor.setDataSource(fd,offset,length);
    		setupVideoExtractor(videoExtractor); // take ownership
    	}
    }

    /**
     * @see MediaPlayer.setDataSource(String path)
     */
    @Override
    public void setDataSource(String path) throws IOException {
        String modifiedPath = (path == null ? "" : path.trim());
        
        if(modifiedPath != null && modifiedPath.startsWith("file://"))
        {
        	modifiedPath = modifiedPath.replace("%20", " ");
        }
        
        m_isWebMedia = isWebSource(modifiedPath);
        MediaExtractor audioExtractor = new MediaExtractor();
        
        try
        {
        	audioExtractor.setDataSource(modifiedPath);
        }
        catch(IOException ex)
        {
        	// On failure the extractor is released and the listener hears
        	// ERROR_AUDIO_STREAM_PLAYBACK for web sources or ERROR_FILE_PLAYBACK otherwise, then
        	// the IOException is rethrown.
        	audioExtractor.release();
        	
        	if(m_errorListener != null)
            {
        		m_errorListener.onError(this, m_isWebMedia ? ERROR_AUDIO_STREAM_PLAYBACK : ERROR_FILE_PLAYBACK, -1);
            }
        	throw ex;
        }
		
    	if (audioExtractor != null) {
    		
            setupAudioExtractor(audioExtractor); // takes ownership
        }
		
    	if(m_hasVideo)
    	{
    		MediaExtractor videoExtractor = new MediaExtractor();
    		videoExtractor.setDataSource(modifiedPath);
    		setupVideoExtractor(videoExtractor); // take ownership
    	}
    }

    static public boolean isWebSource(String source) {
        String modifiedPath = (source == null ? "" : source.trim().toLowerCase());
        return modifiedPath.startsWith("http:") || modifiedPath.startsWith("https:") ||
               modifiedPath.startsWith("www.");
    }

    /**
     * @see MediaPlayer.setDataSource(Context context, Uri uri, Map<String,
     *      String> headers)
     */
    @Override
    public void setDataSource(Context context, Uri uri,
            Map<String, String> headers) throws IOException {
    	// The scheme is turned into a prefix for isWebSource, so "https" becomes "https:" and
    	// counts as web; a null scheme yields "null:", which does not.
    	m_isWebMedia = isWebSource(uri.getScheme() + ":");
    	MediaExtractor audioExtractor = new MediaExtractor();
        audioExtractor.setDataSource(context, uri, headers);
        setupAudioExtractor(audioExtractor); // takes ownership
        
    	if(m_hasVideo)
    	{
    		MediaExtractor videoExtractor = new MediaExtractor();
    		videoExtractor.setDataSource(context,uri,headers);
    		setupVideoExtractor(videoExtractor); // take ownership
    	}
    }

    /**
     * @see MediaPlayer.setDataSource(Context context, Uri uri)
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // Dispatches by scheme: no scheme or "file" goes through the path, http and https through
        // the full URI string, and anything else is opened through the ContentResolver as a file
        // descriptor.
        final String scheme = uri.getScheme();

        if (scheme == null || scheme.equals("file")) {
            setDataSource(uri.getPath());
        } else if (scheme.equals("http") || scheme.equals("https")) {
            // Web sources need the full address, not only the path
            setDataSource(uri.toString());
        } else {
        	ContentResolver resolver = context.getContentResolver();
        	AssetFileDescriptor fd = null;
        	try
            {
        		try
                {
        			fd = resolver.openAssetFileDescriptor(uri, "r");
        		
	                if (fd == null) 
	                {
	                    throw new IllegalArgumentException("data source null!");
	                }
	                
                	// A negative declared length means the length is unknown, so the whole
                	// descriptor is handed over instead of an offset and length.
                	if(fd.getDeclaredLength() < 0)
                	{
                		setDataSource(fd.getFileDescriptor());
                	}
                	else
                	{
                		setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
                	}
                	// Returning inside the try still runs the finally block, so the descriptor is
                	// closed on success as well as on failure.
                	return;
                }
                catch (SecurityException ex)
                {
                	ex.printStackTrace();
                }
        		catch (IOException ex)
                {
        			ex.printStackTrace();
                }
            }
            finally
            {
            	if (fd != null) {
            		fd.close();
                }
            }
        	
        	// Reached only after a SecurityException or IOException was caught and printed; a null
        	// descriptor has already thrown its own IllegalArgumentException.
        	throw new IllegalArgumentException("could not set data source!");
        }
    }

    /**
     * @see MediaPlayer.setLooping(boolean)
     */
    @Override
    public void setLooping(boolean looping) {
        // Read by AudioStreamThread when the audio runs out: if set it rewinds to 0 instead of
        // finishing.
        m_isLooping = looping;
    }

    /**
     * NOTE: WLMediaPlayer *only* supports WLMediaPlayer references for setNextMediaPlayer
     * @throws UnsupportedOperationException
     *             if other than a WLMediaPlayer is set
     *             
     * @see MediaPlayer.setNextMediaPlayer(MediaPlayer next)
     */
    @Override
    public void setNextMediaPlayer(MediaPlayer next) {
        // A null argument also fails this check and throws. The stored player is started by
        // AudioStreamThread once this one's audio ends and then cleared.
        if (!(next instanceof WLMediaPlayer)) {
            throw new UnsupportedOperationException(
                    "not supported by WLMediaPlayer!");
        }
        m_nextPlayer = (WLMediaPlayer) next;
    }
    
    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.getAudioSessionId()
     */
    @Override
    public int getAudioSessionId()
    {
    	throw new UnsupportedOperationException(
                "NYI");
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.attachAuxEffect(int effectId)
     */
    @Override
    public void attachAuxEffect(int effectId) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer!");
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.setAuxEffectSendLevel(float level)
     */
    @Override
    public void setAuxEffectSendLevel(float level) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer!");
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.getTrackInfo()
     */
    @Override
    public TrackInfo[] getTrackInfo() {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer!");
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.addTimedTextSource(String path, String mimeType)
     */
    @Override
    public void addTimedTextSource(String path, String mimeType) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer!");
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.addTimedTextSource(Context context, Uri uri, String
     *      mimeType)
     */
    @Override
    public void addTimedTextSource(Context context, Uri uri, String mimeType) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer!");
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.addTimedTextSource(FileDescriptor fd, String mimeType)
     */
    @Override
    public void addTimedTextSource(FileDescriptor fd, String mimeType) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer!");
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.addTimedTextSource(FileDescriptor fd, long offset, long
     *      length, String mime)
     */
    @Override
    public void addTimedTextSource(FileDescriptor fd, long offset, long length,
            String mimeType) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer!");
    }

    /**
     * @see MediaPlayer.getCurrentPosition()
     */
    @Override
    public int getCurrentPosition() {
        return (int) getCurrentPositionDouble();
    }

    /**
     * Position in milliseconds. When seeking is disabled it is wall-clock time since m_startTime,
     * which setPaused shifts forward past pauses, and it snaps to the duration within 300 ms of
     * the end. Otherwise it is the extractor's sample time: 1,500,000 µs gives 1500.0. A -1 sample
     * time (no samples left) reports the full duration; with no extractor it is 0.
     */
    public double getCurrentPositionDouble() {

        if(this.m_audioExtractor != null)
        {
	    	synchronized(this.m_audioExtractor)
	    	{
	    		// Re-checked after taking the monitor because reset() clears the field while
	    		// holding the same lock.
	    		if(this.m_audioExtractor != null)
	    		{
	        		if(!this.m_seekEnabled)
	        		{
	        			// Example: started 10,000 ms ago with a duration of 10,200 ms, 10,000
	        			// exceeds 9,900, so the full 10,200 is returned.
	        			long currentTime = System.currentTimeMillis() - this.m_startTime;
	        			if(currentTime > getDurationDouble() - 300)
	        				return getDurationDouble();
	        			else
	        				return currentTime;
	        		}
	        		else
	        		{
	        	        final long presentationTimeUs = this.m_audioExtractor.getSampleTime();
	        	        
	        	        if(presentationTimeUs!=-1)
	        	        {
	        	        	return ((double)presentationTimeUs / (double)MICROSEC_TO_MILLISEC);
	        	        }
	        	        else
	        	        	return getDurationDouble();
	        		}
	    		}
	    	}
        }
        else if(this.m_videoExtractor != null)
        {
	    	synchronized(this.m_videoExtractor)
	    	{
	    		if(this.m_videoExtractor != null)
	    		{
	        		final long presentationTimeUs = this.m_videoExtractor.getSampleTime();
	    	        
	    	        if(presentationTimeUs!=-1)
	    	        	return ((double)presentationTimeUs / (double)MICROSEC_TO_MILLISEC);
	    	        else
	    	        	return getDurationDouble();
	    		}
	    	}
        }
        return 0;
    }

    /**
     * @see MediaPlayer.getDuration()
     */
    @Override
    public int getDuration() {
        return (int) getDurationDouble();
    }

    
    /**
     * Reads KEY_DURATION from the selected track and converts microseconds to milliseconds, e.g.
     * 183,500,000 µs gives 183500.0. The audio track is preferred and the video track is used only
     * when there is no audio extractor; no extractor gives 0.
     */
    public double getDurationDouble() {
        double duration = 0;
        MediaFormat format = null;
        if (this.m_audioExtractor != null) {
        	
        	synchronized(this.m_audioExtractor)
        	{
        		if(this.m_audioExtractor != null)
        		{
        	        format = this.m_audioExtractor.getTrackFormat(this.m_selectedAudioTrack);
        		}
        		
	        	if(format!= null)
	        	{
	        		// On the audio path a NullPointerException from a missing duration key is
	        		// caught, so duration stays 0.
	        		try
	        		{
	        			duration = ((double) format
	        	                .getLong(MediaFormat.KEY_DURATION) / (double)MICROSEC_TO_MILLISEC);
	        		}
	        		catch(NullPointerException ex)
	        		{
	        			//Nothing to do as we didn't find KEY_DURATION
	        		}
	        	}
	        	else
	        	{
	        		MCSLogger.log(TAG,"getDuration: no track format!");
	        	}
        	}
        }
        else if(this.m_videoExtractor != null)
        {
        	synchronized(this.m_videoExtractor)
        	{
        		if(this.m_videoExtractor != null)
        		{
        			format = this.m_videoExtractor.getTrackFormat(this.m_selectedVideoTrack);
        		}
	        	if(format!= null)
	        	{
	        		duration = ((double) format
	        	                .getLong(MediaFormat.KEY_DURATION) / (double)MICROSEC_TO_MILLISEC);
	        	}
	        	else
	        	{
	        		MCSLogger.log(TAG,"getDuration: no track format!");
	        	}
        	}
        }

        return duration;
    }

    /**
     * @see MediaPlayer.isLooping()
     */
    @Override
    public boolean isLooping() {
        return m_isLooping;
    }

    /**
     * @see MediaPlayer.isPlaying()
     */
    @Override
    public boolean isPlaying() {
        // Playing means the audio thread exists and is not paused; the video thread's state does
        // not affect the result.
        return (m_audioStreamThread != null) 
        		&& !m_audioStreamThread.getPaused();
    }

    /**
     * @see MediaPlayer.pause()
     */
    @Override
    public void pause() {
        
    	// Pausing the audio thread records the pause moment that a later resume uses to correct
    	// m_startTime. The video thread reference is read under m_videoSync because the thread
    	// clears it when it exits.
    	this.stopCalc();
    	
        if (m_audioStreamThread != null) {
            m_audioStreamThread.setPaused(true);
            VideoStreamThread videoThread;
            synchronized(m_videoSync)
            {
            	videoThread = this.m_videoStreamThread;
            }
            if(videoThread != null)
            {
            	videoThread.setPaused(true);
            }
            notifyPlaybackPaused();
        } else {
            throw new IllegalStateException("not in playing state.");
        }
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.setWakeMode(Context context, int mode)
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        throw new UnsupportedOperationException(
                "NYI");
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.setScreenOnWhilePlaying(boolean screenOn)
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    	throw new UnsupportedOperationException(
                "NYI");
    }

    /**
     * Filled from the video track format in setupVideoExtractor and reset to 0 by
     * setupAudioExtractor, so sources without video report 0x0.
     */
    private int m_videoWidth = 0;
    
    /**
     * @see MediaPlayer.getVideoWidth()
     */
    @Override
    public int getVideoWidth() {
        return m_videoWidth;
    }

    private int m_videoHeight = 0;
    
    /**
     * @see MediaPlayer.getVideoHeight()
     */
    @Override
    public int getVideoHeight() {
        return m_videoHeight;
    }

    /**
     * @see MediaPlayer.prepare()
     */
    @Override
    public void prepare() {
        // Requires an audio extractor from setDataSource and no running stream; a video-only
        // source fails here. Seeking is enabled only for MPEG, AAC and Vorbis audio, and
        // onPrepared is posted to the handler, so it runs after prepare returns when called on
        // that thread.
        if((m_audioStreamThread != null) || (m_stream != null)) 
        {
            throw new IllegalStateException("WLMediaPlayer: already prepared");
        }

        if (m_audioExtractor == null ) {
            MCSLogger.log("====>", "cannot prepare invalid track!");
            if(m_errorListener != null)
            {
            	m_errorListener.onError(this, m_isWebMedia ? ERROR_AUDIO_STREAM_PLAYBACK : ERROR_UNSUPPORTED_MEDIA, -1);
            }
        	throw new IllegalStateException("cannot prepare invalid track!");
        }
        else
        {
        	synchronized(m_audioExtractor)
        	{
	            MediaFormat mediaFormat = m_audioExtractor.getTrackFormat(m_selectedAudioTrack);
	
	            // A null conversion means the track format cannot feed a WLAudioStream, which is
	            // reported as ERROR_UNSUPPORTED_MEDIA and thrown.
	            WLAudioFormat audioFormat = WLAudioFormat.convertMediaFormat(mediaFormat);
	            if (audioFormat != null) {
	                m_format = audioFormat;
	                try
	                {
	                	String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
	                	// A missing MIME string makes equals throw on null, which the catch below
	                	// turns into seeking disabled.
	                	if(mime.equals(MediaFormat.MIMETYPE_AUDIO_MPEG) || mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC) || mime.equals(MediaFormat.MIMETYPE_AUDIO_VORBIS))
	                	{
	                		m_seekEnabled = true;
	                	}
	                	else
	                	{
	                		m_seekEnabled = false;
	                	}
	                }
	                catch(Exception e)
	                {
	                	//If we can't find the mime type then we cannot seek.
	                	m_seekEnabled = false;
	                }
	                
	                final OnPreparedListener preparedListener = m_preparedListener;
	                if (preparedListener != null) m_handler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	preparedListener.onPrepared(WLMediaPlayer.this);
	                    }
	                });
	                
	            } else {
	                MCSLogger.log("====>", "WLMediaPlayer: could not open stream!");
	                if(m_errorListener != null)
	                {
	                	m_errorListener.onError(this, ERROR_UNSUPPORTED_MEDIA, -1);
	                }
	                throw new IllegalStateException("WLMediaPlayer: could not open stream!");
	            }
        	}
        }
    }

    /**
     * @see MediaPlayer.prepareAsync()
     */
    @Override
    public void prepareAsync() {
        // Runs prepare() on a new thread; its IllegalStateException is only printed, so failures
        // reach the caller solely through the error listener that prepare() notifies.
        if((m_audioExtractor == null) && (m_videoExtractor == null)) {
        	throw new IllegalStateException("cannot prepare invalid track!");
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    prepare();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * @see MediaPlayer.seekTo(int msec)
     */
    @Override
    public void seekTo(final int msec) {
    	
    	// With seeking disabled the call is silently ignored, and no seek-complete callback is
    	// posted.
    	if (!m_seekEnabled) {
    		return;
    	}
    	
    	if (m_audioExtractor == null || m_stream == null) {
        	
            throw new IllegalStateException(
                    "WLMediaPlayer: stream not initialized");
        }

    	// Multiplying by 1000L keeps the product in long; 3,000,000 ms times 1000 would overflow
    	// an int.
    	final long usecTime = msec * 1000L;
		MCSLogger.log(TAG, "seekTo:"+usecTime+" microseconds , begin...");
		
		// Without video the audio seeks straight to the requested time; with video it is replaced
		// by where the video extractor actually landed.
		long newVideoTime = usecTime;
		MediaExtractor localExtractor = this.m_videoExtractor;
		if (localExtractor != null)
        {
	    	synchronized(localExtractor)
	    	{
	            localExtractor.getSampleTime();
	            // SEEK_TO_CLOSEST_SYNC lands on a sync sample, so 5,000,000 µs may land at
	            // 4,800,000 µs; the audio is then sent to 4,800,000 as well.
	            localExtractor.seekTo(usecTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
	            newVideoTime = localExtractor.getSampleTime();
	    	}
			MCSLogger.log(TAG, "seekTo video == deltaAfterSeek: "+(usecTime - newVideoTime));
			
			// Setting the flag and notifying m_videoSync wakes a frame waiting in
			// waitForPresentationTime so it stops waiting for the old position.
			synchronized(m_videoSync)
			{
	    		m_isVideoSeeked = true;
				// Awake the video thread if it is waiting for seek to complete
	    		m_videoSync.notifyAll();
			}
			
        }
		final long start = System.currentTimeMillis();
		long newAudioTime = 0;
        long oldTime = 0;
        synchronized (this.m_audioExtractor) {
        	
        	oldTime = this.m_audioExtractor.getSampleTime();

            // Seek the audio to where the video landed so both stay aligned
            this.m_audioExtractor.seekTo(newVideoTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            
            newAudioTime = this.m_audioExtractor.getSampleTime();
            m_extractorFinished = false;
            // The stream is flushed while the audio lock is held, so the audio thread cannot write
            // pre-seek data after the flush.
            m_stream.flush();
            
        }
		MCSLogger.log(TAG, "seekTo audio == deltaAfterSeek: "+(usecTime - newAudioTime));

		// Set the start offset so that we're always right on time.
		synchronized(m_audioSync)
		{
			// Here m_startTime is kept in microseconds of System.nanoTime, minus the new position.
			// When the audio position did not change, the requested time is recorded in
			// m_lastStartTime instead of the landed one.
			long currentTime = System.nanoTime()/NANOSEC_TO_MICROSEC;
			if(newAudioTime==oldTime)
			{
				m_startTime = currentTime - newAudioTime;
				m_lastStartTime = usecTime;
			}
			else
			{
				m_startTime = currentTime - newAudioTime;
				m_lastStartTime = newAudioTime;
			}
			
			m_isVideoSeeked = true;
		}
		
		MCSLogger.log(TAG, "seekTo: "+oldTime+"->"+newAudioTime+" complete! took=" + (System.currentTimeMillis() - start));
        // The listener field is read when the Runnable runs on the handler thread, not at seek
        // time.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_seekCompleteListener != null) {
                    m_seekCompleteListener.onSeekComplete(WLMediaPlayer.this);
                }
            }
        });
    }

    /**
     * @see MediaPlayer.selectTrack(int index)
     */
    @Override
    public void selectTrack(int index) {
    	
    	// Forwards to the audio extractor only; m_selectedAudioTrack, which duration and prepare
    	// read, is not updated.
    	if(this.m_audioExtractor == null)
    	{
    		throw new IllegalStateException("null state");
    	}
    	synchronized(this.m_audioExtractor)
    	{
    		this.m_audioExtractor.selectTrack(index);
    	}
    }

    /**
     * @see MediaPlayer.deselectTrack(int index)
     */
    @Override
    public void deselectTrack(int index) {
    	throw new UnsupportedOperationException("not supported");
    }

    /**
     * @see MediaPlayer.finalize()
     */
    @Override
    protected void finalize() {
        super.finalize();
    }

    /**
     * @see MediaPlayer.setOnPreparedListener(OnPreparedListener listener)
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        m_preparedListener = listener;
    }

    /**
     * @see MediaPlayer.setOnCompletionListener(OnCompletionListener listener)
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        m_completeListener = listener;
    }

    /**
     * @see MediaPlayer.setOnBufferingUpdateListener(OnBufferingUpdateListener
     *      listener)
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        m_bufferListener = listener;
    }

    /**
     * @see MediaPlayer.setOnSeekCompleteListener(OnSeekCompleteListener
     *      listener)
     */
    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        m_seekCompleteListener = listener;
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
     */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer");
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.setOnTimedTextListener(OnTimedTextListener listener)
     */
    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer");
    }

    /**
     * @see MediaPlayer.setOnErrorListener(OnErrorListener listener)
     */
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        m_errorListener = listener;
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.setOnInfoListener(OnInfoListener listener)
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer");
    }

    /**
     * Set from start() until stop or reset clears it, or until the thread clears it itself at the
     * end of run(); its presence marks the player as started.
     */
    private AudioStreamThread m_audioStreamThread;
    
    /**
     * @see MediaPlayer.start()
     */
    @Override
    public void start() {
    	
    	// Resumes a paused audio thread when one exists. Otherwise it checks that the current
    	// focus bridge has a dummy stream and focus, opens a WLAudioStream with the bridge's audio
    	// type and m_format, registers it with the bridge and starts a new AudioStreamThread. An
    	// IllegalArgumentException during that setup leaves m_stream null and is rethrown as
    	// IllegalStateException.
    	MCSLogger.log(TAG, "starting...");

        if ( m_audioExtractor == null || m_format == null) {
            throw new IllegalStateException(
                    "WLMediaPlayer: cannot start.");
        }
        
        if (m_audioStreamThread != null) {
        	// setPaused(false) asks for focus again and throws if none is available.
        	m_audioStreamThread.setPaused(false);
        	MCSLogger.log(TAG, "resumed!");
        } else {
        	
	        try {
	            WLAudioFocusNotificationBridge newBridge = WLAndroidAudioManager
	                    .getInstance().getCurrentAudioStreamNotification();
	            if (newBridge == null || newBridge.getDummyStream() == null) {
	                throw new IllegalStateException(
	                        "WLMediaPlayer: no current audio focus!");
	            }
	
	            if (!newBridge.hasCurrentAudioFocus()) {
	                throw new IllegalStateException(
	                        "WLMediaPlayer: audio bridge has no focus!");
	            }
	            
	            WLAudioStream stream = WLAudioManager.getInstance().startAudioStream(newBridge.getAudioType(), m_format, newBridge
					.getOriginalAudioFocus(), newBridge.getNotification());
				
				if(stream == null)
				{
					throw new IllegalStateException(
	                        "WLMediaPlayer: could not start!");
				}
				else
				{
					m_stream = stream;
				}
	
	            m_bridge = newBridge;
	            m_bridge.addStream(stream);
	
	            m_audioStreamThread = new AudioStreamThread(stream);
	            m_audioStreamThread.setName("AudioStreamThread.");
	            m_audioStreamThread.start();
	            MCSLogger.log(TAG, "started!");
	
	
	        } catch (IllegalArgumentException ex) {
	            m_stream = null;
	            throw new IllegalStateException(
	                    "WLMediaPlayer: could not start!");
	        }
		}
        
        
        VideoStreamThread videoThread;
        synchronized(m_videoSync)
        {
        	videoThread  = m_videoStreamThread;
        }
        
        //Start or resume video thread if we have one
        if(videoThread != null && m_enableVideoThread)
        {
        	videoThread.setPaused(false);
        }
        else
        {
        	startVideo();
        }
        
        this.startCalc();
    }
    
	/**
	 * Creates a decoder for the selected video track only when a render target exists, preferring
	 * the SurfaceHolder's surface over one from setSurface. Without video or a surface it returns
	 * null, leaves both done flags true and starts no thread. The codec and its buffers are stored
	 * before the thread starts, since the thread reads them straight away.
	 */
	private MediaCodec startVideo() {
		
		MediaCodec videoCodec = null;
		m_videoInputDone = m_videoOutputDone = true;
		m_videoStreamThread = null;
		
		if(m_selectedVideoTrack>=0)
		{
			MediaFormat format = m_videoExtractor.getTrackFormat(m_selectedVideoTrack);
			String mime = format.getString(MediaFormat.KEY_MIME);

			try 
			{
				Surface target = m_surfaceHolder != null ? m_surfaceHolder.getSurface() : m_surface;
				if(target != null)
				{
					videoCodec = MediaCodec.createDecoderByType(mime);
					videoCodec.configure(format, target, null, 0);
					videoCodec.start();

					m_videoInputDone = m_videoOutputDone = false;
					m_videoStreamThread = new VideoStreamThread();
					m_videoStreamThread.setName("VideoStreamThread");

				}

				MCSLogger.log(MCSLogger.eDebug, TAG, "startVideo: codec started");
			} 
			catch (IOException e) {
				MCSLogger.log(MCSLogger.eError, TAG, "Error in startVideo()",e);
			}
		}
		
		if(videoCodec != null)
		{
			this.m_videoMediaCodec = videoCodec;
		    
		    this.m_videoBufferInfo = new MediaCodec.BufferInfo();
			m_videoInputBuffers = m_videoMediaCodec.getInputBuffers();
			m_videoOutputBuffers = m_videoMediaCodec.getOutputBuffers();
		}
		
		if (m_videoStreamThread != null)
        {
        	// The enable flag is set before start because stop and reset leave it false, which
        	// would make the new thread's loops exit at once.
        	m_enableVideoThread = true;
        	m_videoStreamThread.start();
        }
		return videoCodec;
	}
    
    /**
     * @see MediaPlayer.stop()
     */
    @Override
    public void stop() {

        // The audio thread reference is cleared before the thread is interrupted, so its catch
        // block sees it is no longer current and posts no error.
        MCSLogger.log(TAG, "stopping...");
        Thread audioThread = m_audioStreamThread;
        m_audioStreamThread = null;

        if ( m_audioExtractor == null || (m_stream == null)) {
            throw new IllegalStateException(
                    "WLMediaPlayer: cannot start.");
        }

        if (m_bridge != null) {
            m_bridge.removeStream(m_stream);
        }

        if(m_stream != null)
        {
            m_stream.closeStream();
        	m_stream = null;
        }
        
        // join() waits for run()'s finally block, which closes its stream and clears
        // m_audioStreamThread.
        if(audioThread != null)
        {
			try {
				audioThread.interrupt();
				audioThread.join();
			} catch (InterruptedException e) {
                MCSLogger.log(TAG, "stop():", e);
			}	
        }
        
        // Rewind the tape when stopped
        if ( this.m_audioExtractor != null ) 
        {
        	synchronized (this.m_audioExtractor) {
        		this.m_audioExtractor.seekTo(0,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        		m_extractorFinished = false;
        	}
        }
        
        // Disabling makes the video loops exit. The video thread is joined so that it has
        // released its codec before a later start().
        m_enableVideoThread = false;
        // The video thread is joined so that its finally block has released the codec before a
        // later start().
        VideoStreamThread videoThread;
        synchronized(m_videoSync)
        {
        	videoThread = m_videoStreamThread;
        }
        if(videoThread != null)
        {
        	try {
        		videoThread.interrupt();
        		videoThread.join();
        	} catch (InterruptedException e) {
                MCSLogger.log(TAG, "stop():", e);
        	}
        }
        if(m_videoExtractor != null)
        {
	        synchronized (this.m_videoExtractor) 
	        {
				this.m_videoExtractor.seekTo(0,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
	        }
        }
        
        this.stopCalc();
        MCSLogger.log(TAG, "stop complete.");
    }

    /**
     * @see MediaPlayer.reset()
     */
    @Override
    public void reset() {
		//make local copies of the references before we try nullify members
    	MediaExtractor localAudioExtractor = m_audioExtractor;
		// Tears down all state whatever the current state, so the player can take a new
		// setDataSource. References are copied first because the running threads can clear the
		// fields themselves.
		MediaExtractor localVideoExtractor = m_videoExtractor;
		WLAudioStream localStream = m_stream;
		AudioStreamThread audioThread = m_audioStreamThread;
		
        m_audioStreamThread = null;
        m_enableVideoThread = false;

        if (m_bridge != null) {
            m_bridge.removeStream(m_stream);
        }

        if (localStream != null)
        {
          try
          {
            localStream.closeStream();
          }catch(Exception e)
          {
        	  e.printStackTrace();
          }
        }
        
        if (audioThread != null) 
        {
			try 
			{
				// Pausing first, then giving 20 ms, lets the thread settle in its pause wait, from
				// which interrupt() ends it with InterruptedException.
				audioThread.setPaused(true);
				Thread.sleep(20);
				audioThread.interrupt();
				audioThread.join();
			} catch (InterruptedException e) {
                MCSLogger.log(TAG, "reset():", e);
			}	
        }
        
        VideoStreamThread videoThread;
        synchronized(m_videoSync)
        {
        	videoThread = m_videoStreamThread;
        	m_videoStreamThread = null;
        }
                
        if(videoThread != null)
        {
			try 
			{
				m_enableVideoThread = false;
				videoThread.setPaused(true);
				Thread.sleep(20);
				videoThread.interrupt();
				videoThread.join();
			} catch (InterruptedException e) {
                MCSLogger.log(TAG, "reset():", e);
			}	
        }
        
        if(localAudioExtractor != null)
        {
			// Each extractor is released under its own monitor so a thread in the middle of a read
			// or seek on it finishes first.
			synchronized (localAudioExtractor) 
			{
				localAudioExtractor.release();
				m_audioExtractor = null;
			}
        }
        
        if(localVideoExtractor!= null)
        {
			synchronized (localVideoExtractor) 
			{
				localVideoExtractor.release();
				m_videoExtractor = null;
			}
        }
        
        MediaCodec videoCodec;
        // The joined video thread normally releases and clears the codec itself; this releases one
        // that is still referenced.
        synchronized(m_videoSync)
        {
        	videoCodec = m_videoMediaCodec;
        }
        
        if(videoCodec != null)
        {
        	videoCodec.release();
        }
        
        m_bridge = null;
        m_stream = null;
        m_format = null;
        this.stopCalc();
        m_enableVideoThread = false;
        m_videoBufferInfo = null;
        m_videoOutputBuffers = null;
        m_videoInputBuffers = null;
        
        m_videoMediaCodec = null;
    }

    /**
     * @see MediaPlayer.setAudioStreamType(int streamtype)
     */
    @Override
    public void setAudioStreamType(int streamtype) {
        m_streamType = streamtype;
    }

    @Override
    public void release() {
    	// The receiver may already be unregistered, for example by an earlier release(); the
    	// IllegalArgumentException this raises is ignored. Listeners are cleared so callbacks
    	// already posted to the handler find null fields.
    	reset();
		try
		{
			m_context.unregisterReceiver(m_connectivityChangeReceiver);
		}
		catch(IllegalArgumentException e)
		{
			// Nothing to do
		}
		
    	m_errorListener = null;
        m_completeListener = null;
        m_preparedListener = null;
        m_seekCompleteListener = null;
        m_bufferListener = null;
		m_onPlaybackStateChangedListener = null;
		this.stopCalc();
        super.release();
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.setVolume(float leftVolume, float rightVolume)
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer");
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     *             
     * @see MediaPlayer.setAudioSessionId(int sessionId)
     */
    @Override
    public void setAudioSessionId(int sessionId) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer");
    }

    /**
     * @see MediaPlayer.setDisplay(SurfaceHolder sh)
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Read only in startVideo, so a new display takes effect on the next startVideo; a holder
        // set here wins over a surface from setSurface.
        this.m_surfaceHolder = sh;
    }

    /**
     * @see MediaPlayer.setSurface(Surface surface)
     */
    @Override
    public void setSurface(Surface surface) {
    	this.m_surface = surface;
    }

    /**
     * @throws UnsupportedOperationException
     *             always throws this exception
     * @see MediaPlayer.setVideoScalingMode(int mode)
     */
    @Override
    public void setVideoScalingMode(int mode) {
        throw new UnsupportedOperationException(
                "not supported by WLMediaPlayer");
    }
    
    /**
     * Drains decoder output until none is ready within 10 ms, output ends, or the thread is
     * disabled. Each buffer is released to the surface first, and then the thread waits until the
     * audio position reaches the extractor's current sample time minus m_videoDelayUs; with
     * 2,000,000 µs and a delay of 40,000 it waits for 1,960,000.
     */
    private void handleOutputVideo()
    {
		while(m_enableVideoThread && !m_videoOutputDone)
		{
			final int result = m_videoMediaCodec.dequeueOutputBuffer(m_videoBufferInfo, TIMEOUT_USEC);
			if (result>=0) 
			{
				boolean hasData = m_videoBufferInfo.size > 0;
				
				// Render the first frame, and afterwards only buffers that carry data.
				// A source may output an EOS chunk with no buffer attached to it.
				m_videoMediaCodec.releaseOutputBuffer(result, this.m_isVideoRenderingEnabled && (hasData || m_isFirstRender));
				
				if(hasData)
				{
					final long presentationTime = m_videoExtractor.getSampleTime();
					this.waitForPresentationTime(m_videoSync, presentationTime - m_videoDelayUs, m_stream);
					
					synchronized(m_videoSync)
					{
			    		// Cleared after each wait, so a seek cuts short only the wait that was in
			    		// progress.
			    		m_isVideoSeeked = false;
					}
				}
				
				// The first decoded buffer sends a playback-started notification, in addition to
				// the one the audio thread sends.
				if(m_isFirstRender)
				{
					m_isFirstRender = false;
					notifyPlaybackStarted();
				}

				// All decoded frames have been rendered, we can stop playing now
				if ((m_videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)!=0)
				{
					MCSLogger.log(MCSLogger.eDebug, TAG, "video:output EOS");
					synchronized(m_sync)
					{
						m_videoOutputDone=true;
						m_sync.notifyAll();
					}
				}
				
			}
			else if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
			{
				// Cached buffer arrays must be refreshed when the codec reports a change, or later
				// indexes would refer to stale buffers.
				this.m_videoOutputBuffers = m_videoMediaCodec.getOutputBuffers();
				MCSLogger.log(MCSLogger.eDebug, TAG, "INFO_OUTPUT_BUFFERS_CHANGED:");
				
			} 
			else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) 
			{
				MediaFormat newFormat = m_videoMediaCodec.getOutputFormat();
				MCSLogger.log(MCSLogger.eDebug, TAG, "video decoder output format changed: " + newFormat);
				
			} 
			else if (result == MediaCodec.INFO_TRY_AGAIN_LATER) 
			{
				break;
			} 
			else 
			{
				// Should not happen
				throw new RuntimeException("unexpected result from video decoder.dequeueOutputBuffer: " + result);
			}
		}
    }
    
    /**
     * Set true at the start of each video thread so its first output buffer is rendered even when
     * it carries no data.
     */
    private boolean m_isFirstRender = true;
    
    /**
     * Monitor notified whenever a video done flag changes.
     */
    private final Object m_sync = new Object();
	
    private NetworkBroadcastReceiver m_connectivityChangeReceiver;

    /**
     * Treats the device as online when either the primary or the other network in the connectivity
     * broadcast is connected, and as offline otherwise. Registered without a Handler, so it runs
     * on the main thread.
     */
    private class NetworkBroadcastReceiver extends BroadcastReceiver
    {
		private final int m_id;

		NetworkBroadcastReceiver(int id) {
			m_id = id;
		}

		@Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

                if ((networkInfo != null && networkInfo.isConnected()) || (otherInfo != null && otherInfo.isConnected()))
                {
                    onNetworkConnected();
                }
                else
                {
                    onNetworkLost();
                }
            }
        }
    }
	
    /**
     * Pumps audio samples from m_audioExtractor into a WLAudioStream until the data ends or the
     * thread is interrupted. m_flag guards the pause flag and wakes the loop when it changes.
     */
    private class AudioStreamThread extends Thread {
        private final Object m_flag = new Object();

        private volatile boolean m_pausedFlag = false;
        
        private final WLAudioStream m_streamInterface;
        
        AudioStreamThread(final WLAudioStream streamInterface) {
        	
        	super();
        	m_streamInterface = streamInterface;
			// The shared counter gives each thread a distinct name suffix; start() then gives it
			// its own name.
			this.setName("WLAudioThread[" + s_streamThreadID + "]");
			s_streamThreadID++;
			
			if(streamInterface == null) {
				
	            throw new IllegalStateException(
	                    "WLMediaPlayer: starting stream with null!");
			}
        }
        
        /**
         * Moves this thread's stream registration to the current focus bridge and checks that
         * bridge's focus. It reports failure as false instead of throwing, so setPaused decides
         * how to fail.
         */
        boolean requestFocus()
        {
        	if (m_bridge != null) {
				m_bridge.removeStream(m_stream);
			}

			m_bridge = WLAndroidAudioManager.getInstance()
					.getCurrentAudioStreamNotification();

			if (m_bridge != null) {
				m_bridge.addStream(m_streamInterface);
			}

			if (m_bridge == null || m_bridge.getDummyStream() == null
					|| !m_bridge.hasCurrentAudioFocus()) {
				MCSLogger.log(TAG, "audio bridge has no focus!");
				return false;
			}
			else if(WLAudioManager.getInstance().requestAudioFocus(m_streamInterface) == EAudioFocusState.AF_Blocked_Permission)
			{
				MCSLogger.log(TAG, "WLMediaPlayer: could not get audio focus!");
				return false;
			}
			return true;
        }

        /**
         * Resuming from pause asks for focus again and moves m_startTime forward by the paused
         * span, so wall-clock positions skip the pause: paused at 10,000 ms and resumed at 13,000
         * ms adds 3,000. Any other call records the current time as the pause moment.
         */
        void setPaused(boolean pausedFlag) {
			if (getPaused() && !pausedFlag) {
				if (!requestFocus()) {
					throw new IllegalStateException(
							"WLMediaPlayer: could not get focus.");
				}
				m_startTime += (System.currentTimeMillis() - m_lastStartTime);
			} else {
				m_lastStartTime = System.currentTimeMillis();
			}

			// The stream is paused and the flag changed under m_flag, and notifyAll wakes a run
			// loop blocked in its pause wait.
			synchronized (m_flag) {
				m_streamInterface.pauseStream(pausedFlag);
				m_pausedFlag = pausedFlag;
				m_flag.notifyAll();
			}

	        MCSLogger.log(TAG, "Audio stream target paused");
        }
        
        boolean getPaused() {
            
        	synchronized(m_flag)
        	{
        		return m_pausedFlag;
        	}
        }
        
        
        /**
         * Registers with the current focus bridge and requires focus, rewinds if the last run
         * ended at the end of the data, unpauses the stream and records the start time. It then
         * copies samples with their presentation times, loops or ends, posts completion and starts
         * any next player. Errors reach the error listener only while this thread is still the
         * current one.
         */
        @Override
        public void run() {

            try {
                if (m_bridge != null) {
                    m_bridge.removeStream(m_stream);
                }

                m_bridge = WLAndroidAudioManager.getInstance()
                        .getCurrentAudioStreamNotification();

                if (m_bridge != null) {
                    m_bridge.addStream(m_streamInterface);
                }
                
                // Make sure that we have audio focus.
                if (m_bridge == null || m_bridge.getDummyStream() == null
                        || !m_bridge.hasCurrentAudioFocus()) {
                    throw new IllegalStateException(
                            "WLMediaPlayer: audio bridge has no focus!");
                }

                MCSLogger.log(TAG, "WLMediaPlayer: stream starting");
                
                // A permission-blocked focus request aborts the thread; the catch below reports it
                // through m_errorRunnable.
                if(WLAudioManager.getInstance().requestAudioFocus(m_streamInterface) == EAudioFocusState.AF_Blocked_Permission)
    			{
    				throw new IllegalStateException(
                        "WLMediaPlayer: could not get audio focus!");
    			}
               
                // Rewind if necessary
                if (m_extractorFinished && m_audioExtractor != null) {
                    MCSLogger.log(TAG,"WLMediaPlayer: start: rewinding audio tape.");
                    synchronized (m_audioExtractor) {
                    	//rewind to the start
                    	m_audioExtractor.seekTo(0,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                		m_extractorFinished = false;
                	}
                }
                
                m_streamInterface.pauseStream(false);
              
                // Allocate one large buffer and reuse it for all subsequent reads.
                final ByteBuffer maxBuffer = ByteBuffer.allocate(64 * 1024);
                // A 64 KB buffer receives each sample and a byte array that only grows carries it
                // to the stream: a first sample of 4096 bytes creates 4096 bytes, and a later
                // 2048-byte sample reuses them.
                byte[] tmpArray = null;
                m_startTime = System.currentTimeMillis();
                m_lastStartTime = m_startTime;
                
                long duration= 0;
                try
        		{
                	duration = m_audioExtractor.getTrackFormat(m_selectedAudioTrack).getLong(MediaFormat.KEY_DURATION) / MICROSEC_TO_MILLISEC;
        		}
        		catch(Exception ex)
        		{
        			//Accept exception
        		}
          
                notifyPlaybackStarted();
                
                while (!isInterrupted()) {
					while (!isInterrupted() && m_audioExtractor != null) {
						synchronized (m_flag) {
							// The pause wait sits outside the extractor lock, so a paused thread
							// does not block seeks or position queries.
							while (m_pausedFlag) {
								m_flag.wait();
							}
						}

						int sampleSize = -1;

						synchronized (m_audioExtractor) {
							// Read the buffer from the extractor
							sampleSize = m_audioExtractor
									.readSampleData(maxBuffer, 0);
						}

						// readSampleData returns -1 once no samples are left, which marks the data
						// as finished.
						m_extractorFinished = (sampleSize == -1);

						if (sampleSize > 0) {
							((Buffer) maxBuffer).limit(sampleSize);
							((Buffer) maxBuffer).position(0);
							if (tmpArray == null || tmpArray.length < sampleSize)
								tmpArray = new byte[sampleSize];

							maxBuffer.get(tmpArray, 0, sampleSize);

							((Buffer) maxBuffer).clear();
						}

						if (sampleSize > 0) {
							final long presentationTimeUs = m_audioExtractor.getSampleTime();
							// Write the audio data to the audio stream output
							m_streamInterface.writeData(tmpArray, 0,
						            sampleSize, presentationTimeUs);
							// advance() returns false when no sample follows, which also marks the
							// data as finished.
							synchronized (m_audioExtractor) {
								m_extractorFinished = !m_audioExtractor
										.advance();
							}
						}
						if (m_extractorFinished) {
							MCSLogger.log(TAG,
									"WLMediaPlayer: stream completed");
							//Tell the render thread that we've completed
							m_streamInterface.writeData(null, -1);
							break;
						} // if eos
					} // while

					// Loop if enabled; otherwise quit.
					if (m_isLooping && m_audioExtractor != null) {
						MCSLogger.log(TAG, "WLMediaPlayer: looping stream");
						synchronized (m_audioExtractor) {
							//rewind to the start
	                    	m_audioExtractor.seekTo(0,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
							m_extractorFinished = false;
						}
					} else
						break;
				}
                
				// If completed, notify the listener on the main thread's
				// looper.
				if (m_extractorFinished && !isInterrupted()) {
					m_handler.post(new Runnable() {
						@Override
						public void run() {
							if (m_completeListener != null
									&& (!m_isWebMedia || hasInternet())) {
								MCSLogger.log(TAG, "Sending 'ended'");
								m_completeListener
										.onCompletion(WLMediaPlayer.this);
							}
						}
					});
				}

				// The chained player is started from this audio thread, after completion has been
				// posted.
				if (m_nextPlayer != null && !isInterrupted()) {
					try {
						m_nextPlayer.start();
					} catch (IllegalStateException ex) {
						ex.printStackTrace();
					} finally {
						m_nextPlayer = null;
					}
				}
            } catch (InterruptedException e) {
                MCSLogger.log(TAG, "interruption: ", e);
            } catch (Throwable t) {
                // This happens out on the thread, so errors must be sent to the
                // error listener on the correct thread (main)
                if (AudioStreamThread.this == m_audioStreamThread) {
                    MCSLogger.log(TAG, "error: ", t);
                    m_handler.post(m_errorRunnable);
                } else {
                    MCSLogger.log(TAG,
                            "error: Not sending, we have stopped!");
                }
            } finally {
            	
            	try{
            		m_streamInterface.closeStream();
            	}
            	catch(IllegalStateException e)
            	{
            		MCSLogger.log(TAG, "exception pausing stream:",e);
            	}
                // Cleared so isPlaying() returns false after playback ends on its own.
                m_audioStreamThread = null;
            }
            
            MCSLogger.log(TAG, "WLMediaPlayer: stream done");
        }

        /**
         * Reports ERROR_AUDIO_STREAM_PLAYBACK for web media or ERROR_FILE_PLAYBACK otherwise. If
         * there is no listener, or it returns false, onCompletion is also sent, unless the media
         * is web and the connection is down.
         */
        private final Runnable m_errorRunnable = new Runnable() {
            @Override
            public void run() {
                // The error is unhandled unless the error listener reports it handled
                boolean unhandled = true;
                if (m_errorListener != null) {
                    unhandled = !m_errorListener.onError(WLMediaPlayer.this, m_isWebMedia ? ERROR_AUDIO_STREAM_PLAYBACK : ERROR_FILE_PLAYBACK, -1);
                }
                if (unhandled && m_completeListener != null
                        && (!m_isWebMedia || hasInternet())) {
                    MCSLogger.log(TAG, "Sending 'ended'");
                    m_completeListener.onCompletion(WLMediaPlayer.this);
                }
            }
        };
    }

        
    /**
     * Drives the video decoder: each pass feeds one input sample and drains ready output until
     * either side reaches end of stream, the thread is disabled, or an exception ends it. Its
     * finally block marks both sides done, clears the thread and codec fields under m_videoSync
     * and releases the codec.
     */
    private class VideoStreamThread extends Thread {
    
        private final Object m_flag = new Object();

        private volatile boolean m_pausedFlag = false;
        
        @Override
        public void run() {

        	MCSLogger.log(MCSLogger.eDebug, TAG, "VideoTask:start");
			m_isFirstRender = true;
            m_frameTimes.clear();

            synchronized(m_videoSync)
            {
            	//Reset the seek flag
        		m_isVideoSeeked = false;
            }
			
            try 
            {
				//Adjust the position in case the audio has already started
				if(m_stream != null && m_videoExtractor != null)
				{
					// When audio is already playing, the video extractor is moved to the audio
					// stream's current position, so video started or restarted mid-track lines up
					// with the sound.
					final long streamTime = m_stream.getPlaybackPositionUs();

					long newPresentationTime = 0;
					synchronized (m_videoExtractor) 
					{
						m_videoExtractor.seekTo(streamTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
						newPresentationTime = m_videoExtractor.getSampleTime();
						m_videoInputDone = m_videoOutputDone = false;
					}
					
					MCSLogger.log(TAG,"WLMediaPlayer: start: rewinding video tape to match audio pos="+streamTime+" result="+newPresentationTime);
				}
				
				// The loop stops as soon as either done flag is set, or when m_enableVideoThread
				// goes false.
				while(m_enableVideoThread && !m_videoInputDone && !m_videoOutputDone)
				{

					synchronized (m_flag) 
					{
						while (m_pausedFlag) {
							m_flag.wait();
						}
					}
					
					try 
					{
						if(!m_videoInputDone)
                        	handleInputVideo();
						
						if(!m_videoOutputDone)
    						handleOutputVideo();
					}
					catch (Exception ex)
					{
						MCSLogger.log(MCSLogger.eError, TAG, "VideoTask:", ex);
						// Returning still runs the finally block below, so the codec is released
						// on this path too.
						return;
					}
				} // while
			} 
            catch (InterruptedException e) 
            {
            	MCSLogger.log(TAG, "interruption: ", e);
			} 
            catch (IllegalStateException e) {
                MCSLogger.log(TAG, "illegalstate: ", e);
			}
            finally {
            	MCSLogger.log(MCSLogger.eDebug, TAG, "VideoTask:finished");
            	
            	synchronized(m_sync)
            	{
            		m_videoInputDone = m_videoOutputDone = true;
            		m_sync.notifyAll();
            	}
        		MediaCodec localMediaCodec;
        		synchronized(m_videoSync)
        		{
        			m_videoStreamThread = null;
        			localMediaCodec = m_videoMediaCodec;
        			m_videoMediaCodec = null;
        		}
            	if(localMediaCodec!= null)
            	{
            		localMediaCodec.release();
            	}
            }
            
            return;
        } 

        /**
         * Unlike the audio thread, pausing video only gates the loop; it does not touch focus or
         * timing.
         */
        void setPaused(boolean pausedFlag) {
        
            synchronized (m_flag) {
            	m_pausedFlag = pausedFlag;
                m_flag.notifyAll();
            }
            MCSLogger.log(TAG, "Video stream target paused");
        }
        
        boolean getPaused() {
            
            synchronized(m_flag) {
                return m_pausedFlag;
            }
        }
    }
    
    /**
     * Volatile because the control thread writes it and the video loops read it; false makes
     * handleOutputVideo, internalProcessInput, the EOS wait and waitForPresentationTime return.
     */
    private volatile boolean m_enableVideoThread = true;
    
    // ////////////////////////////////////////////////////////////////////
    // Internal event notification.
    // ////////////////////////////////////////////////////////////////////

    private final Object m_audioSync = new Object();
    /**
     * Guards the handoff of m_videoStreamThread and m_videoMediaCodec and the m_isVideoSeeked
     * flag. It is also the monitor waitForPresentationTime waits on, so seekTo's notifyAll wakes a
     * waiting frame.
     */
    private final Object m_videoSync = new Object();


    private VideoStreamThread m_videoStreamThread;

    /**
     * Listener for controls events.
     */
	public interface OnPlaybackStateChangedListener {
        /**
         * Called when playback starts on the media stream.
         */
        void onPlaybackStarted();
        
        /**
         * Called when playback stops on the media stream.
         */
        void onPlaybackPaused();
    }

    /**
     * True if this is a web media source.
     */
    private boolean m_isWebMedia = false;
    
    /**
     * Guarded by this player's monitor; the notify methods copy it under that lock before posting.
     */
    private OnPlaybackStateChangedListener m_onPlaybackStateChangedListener = null;

    /**
     * Sets the playback state change listener.
     *
     * @param value The playback state change listener.
     */
    synchronized public void setOnPlaybackStartedListener(final OnPlaybackStateChangedListener value) {
        m_onPlaybackStateChangedListener = value;
    }
    
    /**
     * Send playback started notification.
     */
    private void notifyPlaybackStarted() {
        // Called when the audio thread starts and on the first rendered video frame, so with video
        // onPlaybackStarted can arrive twice for one start.
        final OnPlaybackStateChangedListener onPlaybackStateChangedListener;
        synchronized (this) {
            onPlaybackStateChangedListener = m_onPlaybackStateChangedListener;
        }
        if (onPlaybackStateChangedListener != null) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    onPlaybackStateChangedListener.onPlaybackStarted();
                }
            });
        }
    }
    
    /**
     * Send playback stopped notification.
     */
    private void notifyPlaybackPaused() {
        final OnPlaybackStateChangedListener onPlaybackStateChangedListener;
        synchronized (this) {
            onPlaybackStateChangedListener = m_onPlaybackStateChangedListener;
        }
        if(onPlaybackStateChangedListener != null) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    onPlaybackStateChangedListener.onPlaybackPaused();
                }
            });
        }
    }

    /**
     * setPaused stores the wall-clock milliseconds of the last pause here; seekTo stores a
     * microsecond position.
     */
    private long m_lastStartTime;
    
    /**
     * Time when play started.
     */
    private long m_startTime;

    
    /**
     * Logged by CalcThread.
     */
    long m_runningAverageVideoInput = 0;
    long m_runningAverageVideoOutput = 0;
    long m_frameRate = 0;
    
    /**
     * Bounded queues, 64 and 100 entries; m_frameTimes is emptied whenever a video thread starts.
     */
    Queue<Long> m_averageVideoInput = new ArrayBlockingQueue<Long>(64);
    Queue<Long> m_averageVideoOutput = new ArrayBlockingQueue<Long>(64);
    Queue<Long> m_frameTimes = new ArrayBlockingQueue<Long>(100);
    /**
     * Set by seekTo to cut short a frame's wait on the old position; cleared after each frame's
     * wait.
     */
    private boolean m_isVideoSeeked;
    /**
     * When false, output buffers are released without being drawn, while decoding and pacing
     * continue.
     */
    private boolean m_isVideoRenderingEnabled = true;

    private int m_renderCounter = 0;

    /**
     * Delay in microseconds applied to the video presentation time.
     */
    long m_videoDelayUs = 0;
    
    /**
     * m_hasInternet is written by the connectivity receiver and read when completion and error
     * Runnables run.
     */
    private boolean hasInternet() {
    	synchronized (this) {
			return m_hasInternet;
		}
    }
    private volatile boolean m_hasInternet;
    
    // Called when a network connection becomes available
    private void onNetworkConnected()
    {
    	// Set the internet reachability flag
        synchronized (this) {
        	m_hasInternet = true;
		}
    }
    
    // Called when the network connection is lost; pauses web media playback
    private void onNetworkLost()
    {
        synchronized (this) {
        	m_hasInternet = false;
		}
        
        if(isPlaying() && m_isWebMedia)
        {
	        pause();
	        if (this.m_errorListener != null) {
	        	this.m_errorListener.onError(this, ERROR_INTERNET_LOST, -1);
	        }
        }
    }
    
	Thread m_calcThread;

	public void enableVideoRender(boolean enable)
	{
		m_isVideoRenderingEnabled = enable;
	}
	
	/**
	 * Interrupting makes CalcThread's loop end; the thread is not joined.
	 */
	public void stopCalc()
	{
		if(m_calcThread != null)
		{
			m_calcThread.interrupt();
			m_calcThread = null;
		}
	}
	
	/**
	 * With CALC false, startCalc returns before creating a thread, so no CalcThread is started.
	 */
	private static final boolean CALC = false;
	
	public void startCalc()
	{
		if(!CALC)
			return;
		
		m_calcThread = new CalcThread(this);
		m_calcThread.start();
	}

	/**
	 * Subtracted from each frame's wait target in handleOutputVideo; 40,000 releases each frame 40
	 * ms earlier relative to the audio position.
	 */
	public void setVideoDelay(long videoDelayUs)
	{
		m_videoDelayUs = videoDelayUs;
	}
	

	/**
	 * The sample time is read before internalProcessInput reads the data, so it is the timestamp
	 * of the sample being queued. At end of stream it retries until an input buffer is free,
	 * queues an empty buffer flagged END_OF_STREAM, then marks input done.
	 */
	private void handleInputVideo()
	{
		final long presentationTime = m_videoExtractor.getSampleTime();
		boolean hasNextSample = internalProcessInput(m_videoMediaCodec, m_videoExtractor, m_videoInputBuffers, presentationTime);
		
		if (!hasNextSample)
		{
			MCSLogger.log(MCSLogger.eInfo, TAG, "video track input reached EOS");
			while(m_enableVideoThread)
			{
				final int result = this.m_videoMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
				
				if(result>=0)
				{
					m_videoMediaCodec.queueInputBuffer(result, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					MCSLogger.log(MCSLogger.eDebug, TAG, "sent input EOS:" + m_videoMediaCodec);
					break;
				}
			}
			
			synchronized(m_sync)
			{
				m_videoInputDone = true;
				m_sync.notifyAll();
			}
		}
	}
	
	/**
	 * Sleeps in steps of at most 33 ms until the audio stream's playback position reaches
	 * presentationTimeUs, re-reading the position after each step. With 12,345 µs left it waits 12
	 * ms plus 345,000 ns. Interrupts are swallowed, so only a seek or a disabled thread ends the
	 * wait early.
	 */
	protected void waitForPresentationTime(Object lockObj, long presentationTimeUs, WLAudioStream stream)
	{
		long playbackPositionUs = stream.getPlaybackPositionUs();
		while (presentationTimeUs >  playbackPositionUs)
		{
			final long sleepTime = presentationTimeUs - playbackPositionUs;
			synchronized (lockObj) 
			{
				try
				{
					 // Ensure even if something goes wrong that a reasonable frame rate is still maintained
					final long maxSleepTime = Math.min(sleepTime, (33000) /*30 fps*/); 
					// wait() releases lockObj while sleeping, which lets seekTo take m_videoSync
					// and call notifyAll.
					lockObj.wait(maxSleepTime/MICROSEC_TO_MILLISEC, (int)((maxSleepTime%MICROSEC_TO_MILLISEC)*MICROSEC_TO_MILLISEC));
				} 
				catch (InterruptedException e) 
				{
					// Nothing to do
				}
				
				if(m_isVideoSeeked)
					return;
				
				if(!m_enableVideoThread)
					return;
			}
			playbackPositionUs = stream.getPlaybackPositionUs();
		}
	}

	/**
	 * Queues at most one sample per call with the given timestamp. If no input buffer frees up
	 * within 10 ms it returns true without reading, so the caller tries again on its next pass. A
	 * sample of size 0 or less is not queued, but the extractor still advances, and a false from
	 * advance() signals end of input.
	 */
	private boolean internalProcessInput(MediaCodec mediaCodec, MediaExtractor extractor, ByteBuffer[] inputBuffers, long presentationTimeUs) {

		boolean hasNextSample = true;
		while (hasNextSample && m_enableVideoThread) {
			
			// try decoded buffers
			int result = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
			if (result==MediaCodec.INFO_TRY_AGAIN_LATER) {
				break;
			}
			if (result<0) {
				continue;
			}
			
			// fill buffer with sample
			final int sz = extractor.readSampleData(inputBuffers[result], 0);
			if(sz>0) {
				mediaCodec.queueInputBuffer(result, 0, sz, presentationTimeUs, 0);
			}
			hasNextSample = extractor.advance();
			break;
		}
		return hasNextSample;
	}
    
}
