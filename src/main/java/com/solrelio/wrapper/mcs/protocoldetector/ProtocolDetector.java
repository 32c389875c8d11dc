package com.solrelio.wrapper.mcs.protocoldetector;

import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;
import com.solrelio.wrapper.mcs.common.IMCSDataStats;
import com.solrelio.wrapper.mcs.common.MCSDataLayerBase;
import com.solrelio.wrapper.mcs.mtp.MTPLayer;

/**
 * Sits above a transport layer and holds back its first four bytes to classify the stream. The
 * first readData call replays those bytes, and all later data passes straight through.
 */
public class ProtocolDetector extends MCSDataLayerBase implements IMCSDataLayerNotification
{	
	/**
	* ProtocolDetector constructor. Sets the protocol detect notification.
	* This class is responsible to detect the protocol.
	* @param IProtocolDetectedNotification a_notification
	*/
	public ProtocolDetector( IProtocolDetectedNotification a_notification )
	{
		m_notification = a_notification;
	}
	
	/**
	 * Attaches the data layer to this protocol detector. There can be only one attached data layer at a time.
	 * @param IMCSDataLayer a_transportLayer the attached transport layer. Can be null
	 */
	public void	attach( IMCSDataLayer a_transportLayer )
	{
		// detach any previously attached transport layer
		detach();
		
		// Registers first, then polls once so data already pending in the transport is picked up.
		if( null != a_transportLayer )
		{
			a_transportLayer.registerNotification(this);
			m_transportLayer = a_transportLayer;
			
			// notify that new data has been received
			onDataReceived(m_transportLayer);
		}
	}
	
	/**
	 * Detaches any currently attached layer
	 */
	public void detach()
	{
		if( null != m_transportLayer )
		{
			m_transportLayer.unRegisterNotification(this);
			m_transportLayer = null;
		}
		
		// Only the replay state is reset. The buffered header, its byte count and m_protocol are
		// kept, so detection does not run again.
		m_isHeaderProcessed = false;
		m_headerReplayedSize = 0;
	}
	
	/**
	 * Returns the protocol which is detected
	 * @return EDetectedProtocolType the type of the detected protocol. Returns EDetectedProtocolType.EDPT_Unknown if no protocol is detected yet
	 */
	public EDetectedProtocolType getDetectedProtocol()
	{
		return m_protocol;
	}

	/**
	 * Sets the notification which is notified when a protocol is detected.
	 * @param IProtocolDetectedNotification a_notification the notification
	 */
	public void setNotification( IProtocolDetectedNotification a_notification )
	{
		// Detection is complete once the whole header is buffered, whether or not it was read yet.
		m_notification = a_notification;
		// If a protocol is already detected and the notification is set,
		// then call the notification. (This might happen if the protocol is detected
		// before the notification is set)
		if(m_notification !=null && m_bufferReadSize == m_maxHeaderBufferSize)
			m_notification.OnProtocolDetected( m_protocol );
	}
	
	/**
	 * Called when the connection is closed in the attached transport layer
	 * @param IMCSDataLayer a_dataLayer the notifying data layer
	 */
	@Override
	public void onConnectionClosed(IMCSDataLayer a_dataLayer)
	{
		// propagate the notification
		notifyForConnectionClosed();
	}

	/**
	 * Called when data is received in the attached transport layer
	 * @param IMCSDataLayer a_dataLayer the notifying data layer
	 */
	@Override
	public void onDataReceived(IMCSDataLayer a_dataLayer)
	{
		if( a_dataLayer == m_transportLayer )
		{
			// Runs only until four bytes are buffered. After that, every call goes straight to
			// notifyForData.
			if(m_bufferReadSize < m_maxHeaderBufferSize)
			{
				// this is the first data buffer - read the first m_maxHeaderBufferSize and detect protocol id
				byte[] tempBuffer = new byte[m_maxHeaderBufferSize];
				
				// Asks only for the bytes still missing, so m_headerBuffer cannot overflow. For
				// example, with 3 bytes buffered the next read asks for 1.
				int bytesRead = m_transportLayer.readData(tempBuffer, m_maxHeaderBufferSize - m_bufferReadSize);
				// Stops when the transport returns nothing. With a short header, listeners are
				// still notified below.
				while(bytesRead > 0 && m_bufferReadSize < m_maxHeaderBufferSize)
				{
					System.arraycopy(tempBuffer, 0, m_headerBuffer, m_bufferReadSize, bytesRead);
					m_bufferReadSize += bytesRead;
					
					if(m_bufferReadSize == m_maxHeaderBufferSize)
					{
						// detect protocol
						
						if( MTPLayer.isMTPPacket(m_headerBuffer, m_bufferReadSize) )
							m_protocol = EDetectedProtocolType.EDPT_MTP;
						else
							m_protocol = EDetectedProtocolType.EDPT_Unknown;
						
						if(null != m_notification)
						{
							// post the protocol detection
							m_notification.OnProtocolDetected(m_protocol);
						}
						
						// notifyForData is skipped on purpose, because readData hands the header
						// over later.
						return;
					}
					
					bytesRead = m_transportLayer.readData(tempBuffer, m_maxHeaderBufferSize - m_bufferReadSize);
				}
			}

			// default callback for data
			notifyForData();
		}
	}
	
	/**
	 * Writes some data
	 * @param byte[] a_buffer data to be sent
	 * @param int a_size size of the data
	 */
	@Override
	protected void writeDataInternal(byte[] a_buffer, int a_size)
	{
		// Requires an attached transport layer, as do the other delegating methods below.
		m_transportLayer.writeData(a_buffer, a_size);
	}


	/**
	 * Reads some data
	 * @param byte[] a_buffer buffer for the read data
	 * @param int a_maxBufferLen maximum length of the buffer
	 * @return the length of the read data
	 */
	@Override
	public int readData(byte[] a_buffer, int a_maxBufferLen)
	{
		int retLength = 0;
		// Until the whole header is replayed, calls return only buffered header bytes not yet
		// returned and ignore a_maxBufferLen. a_buffer must hold up to 4 bytes.
		if(!m_isHeaderProcessed)
		{
			// copy the not yet replayed part of the buffered data to the buffer
			retLength = m_bufferReadSize - m_headerReplayedSize;
			System.arraycopy(m_headerBuffer, m_headerReplayedSize, a_buffer, 0, retLength);
			m_headerReplayedSize = m_bufferReadSize;
			// The replay ends only once the complete header has been returned.
			m_isHeaderProcessed = m_bufferReadSize == m_maxHeaderBufferSize;
		}
		else
		{
			// read data from the internal transport layer
			retLength = m_transportLayer.readData(a_buffer, a_maxBufferLen);
		}

		return retLength;
	}

	/**
	 * Sets the write mode of this layer
	 * @param IMCSDataLayer.EWriteMode a_mode the write mode which should be used
	 * @param int a_packetSize the size of the packet which should be used
	 */
	@Override
	public void setWriteMode(IMCSDataLayer.EWriteMode a_mode, int a_packetSize)
	{
		m_transportLayer.setWriteMode(a_mode, a_packetSize); // propagate to lower layers
	}
	
	/**
	 * Gets the write mode of this layer
	 * @return the write mode
	 */
	@Override
	public IMCSDataLayer.EWriteMode getWriteMode()
	{
		return m_transportLayer.getWriteMode();
	}
	
	/**
	 * Starts closing the connection. Attached transport layer must be non-null
	 */
	@Override
	public void closeConnection()
	{
		m_transportLayer.closeConnection();
	}
	
	/**
	 * Sends a connect request
	 */
	@Override 
	public void sendConnect()
	{
		m_transportLayer.sendConnect();
	}
	
	/**
	 * Gets the current state of this layer
	 * @return true if the layer is ready, otherwise false
	 */
	@Override
	public boolean isReady()
	{
		return m_transportLayer.isReady();
	}
	
	/**
	 * Gets data stats of the attached transport layer
	 * @return data stats object
	 */
	@Override
	public IMCSDataStats getDataStats()
	{
		return m_transportLayer.getDataStats(); // propagate to lower layers;
	}
	
	private IProtocolDetectedNotification 	m_notification;
	
	private boolean 						m_isHeaderProcessed = false;
	/**
	 * Must stay declared before m_headerBuffer, whose size it sets at initialization.
	 */
	private int								m_maxHeaderBufferSize = 4;
	private int								m_bufferReadSize = 0;
	private int								m_headerReplayedSize = 0;
	private EDetectedProtocolType			m_protocol = EDetectedProtocolType.EDPT_Unknown;
	private byte[] 							m_headerBuffer = new byte[m_maxHeaderBufferSize];
	private IMCSDataLayer					m_transportLayer = null;
}
