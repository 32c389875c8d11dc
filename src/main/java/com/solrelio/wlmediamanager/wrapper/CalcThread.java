/*
 * Background diagnostics loop that every 250 ms logs the gap between the audio and video sample
 * times, the audio extractor's lead over the stream's playback position, and the player's video
 * timing fields. Each extractor is read under its own monitor, the same lock the player's threads
 * use for reads and seeks.
 */
package com.solrelio.wlmediamanager.wrapper;

import com.solrelio.wrapper.mcs.logger.MCSLogger;

class CalcThread extends Thread
{
	final WLMediaPlayer player;
	
	CalcThread(WLMediaPlayer player)
	{
		super();
		this.player = player;
	}
	
	/**
	 * Set by interrupt() so the loop still ends when the interrupt lands during sleep, because
	 * catching InterruptedException clears the thread's interrupted status.
	 */
	private boolean m_cancel = false;
	
	@Override
	public void interrupt()
	{
		m_cancel = true;
		super.interrupt();
	}
	
	@Override
	public void run()
	{
		MCSLogger.log("WLMediaPlayer", "calc thread START");
		
		while(!m_cancel && !isInterrupted())
		{
			try
			{
				long sampleAudioTime = -1;
				long sampleVideoTime = -1;
				
				if(player.m_audioExtractor != null )
				{
					synchronized(player.m_audioExtractor)
					{
						sampleAudioTime = player.m_audioExtractor.getSampleTime();
					}
				}
				
		
				if(player.m_videoExtractor != null)
				{
					synchronized(player.m_videoExtractor)
					{
						sampleVideoTime = player.m_videoExtractor.getSampleTime();
					}
				}

				// The extractors report -1 when no sample is left, so the deltas are logged only
				// while both tracks still have samples.
				if ( ( sampleAudioTime != -1 ) && ( sampleVideoTime != -1 ) )
				{
					long audioDelta = sampleAudioTime - player.m_stream.getPlaybackPositionUs();
					MCSLogger.log("WLMediaPlayer" ,"Presentation Time Delta : " + (sampleAudioTime - sampleVideoTime) + " AudioDelta: " + audioDelta );
				}
				
				MCSLogger.log("WLMediaPlayer", "Video processing Time input: " + player.m_runningAverageVideoInput + " output: " + player.m_runningAverageVideoOutput + " frame rate=" + player.m_frameRate + " average_delay=" + player.m_videoDelayUs);
				
				Thread.sleep(250);
			} catch (InterruptedException e)
			{
				// Nothing to do
			}
		}
		MCSLogger.log("WLMediaPlayer", "calc thread STOP");
	}
}
