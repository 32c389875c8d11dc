/*
 * Appends a message to the ring data area and publishes its length in the header's written total.
 * writeData reads the reader's progress and polls while the target range would run over unread
 * data. It writes up to the end of the area, then writes the rest from offset 0, and finally
 * stores the new written total. The next write position is kept in the object rather than in the
 * header, and it restarts at 0 once the reader has caught up.
 */
package com.solrelio.wrapper.mcs.memoryfile.android;

import com.solrelio.wrapper.mcs.memoryfile.android.MemFileTransportLayer.EProcessMode;

import java.io.FileDescriptor;

public class MemoryFileWriter extends MemoryFileBase {

	/**
	 * Offset in the data area where the next write starts.
	 */
	private int m_writeOffset;
	
	public MemoryFileWriter(EProcessMode processMode, String dateandTimeForFileName, EFileMode fileMode, FileDescriptor cFD) {
		super(processMode, dateandTimeForFileName, fileMode, cFD);
		m_writeOffset = 0;
	}
	
	@Override
	protected void writeData(byte[] data, int dataLength) {
		boolean isWritingDone;
		boolean isEqual;
		int remaining;
		int totalWritten;
		int writtenSizeTmp, readSizeTmp, readOffsetTmp;
		int servicePID;
		int clientPID;
		int waitTime;
		int nDataOffsetInServiceBuff;
		boolean checkOK;
		
		System.out.println("writeData():- ProcessMode: " + m_currentProcessMode.name()
				+ " FileMode: " + m_currentFileMode.name()
				+ " FileName via getClass().getCanonicalName(): " + m_fileHandler.getClass().getCanonicalName()
				+ " FileHandler: " + m_fileHandler.toString());
		
		// A message larger than the 63980-byte data area is dropped without anything being
		// written.
		if(dataLength > s_dataSizeInBytes){			
			return;
		}
		m_headerByteData.clear();
		readFileHeader(m_headerByteData);
		writtenSizeTmp = m_headerByteData.getInt(WRITTEN_SIZE_INDEX * s_intSizeInBytes);
		readSizeTmp = m_headerByteData.getInt(READ_SIZE_INDEX * s_intSizeInBytes);
		readOffsetTmp = m_headerByteData.getInt(READ_OFFSET_INDEX * s_intSizeInBytes);
		
		clientPID = getClientPID();
		servicePID = getServicePID();	
		servicePID = m_headerIntData.get(SERVICE_PID_INDEX);
		clientPID = m_headerIntData.get(CLIENT_PID_INDEX);
		
		System.out.println("servicePID: " + servicePID
				+ " clientPID: " + clientPID
				+ " writtenSize: " + writtenSizeTmp
				+ " readSize: " + readSizeTmp
				+ " readOffset: " + readOffsetTmp);
		
		// Everything written so far has been read: start over from the beginning
		isEqual = checkIfSizesAreEqual(writtenSizeTmp, readSizeTmp);
		if(isEqual) {
			m_writeOffset = 0;
			writtenSizeTmp = 0;
			readOffsetTmp = 0;
		} 

		// The total wraps past Integer.MAX_VALUE in the form the reader undoes: MAX_VALUE-10 plus
		// 30 stores 20.
		if (checkBufferOverflowAndReset(writtenSizeTmp, dataLength)) { 
			writtenSizeTmp = dataLength - (Integer.MAX_VALUE - writtenSizeTmp);
		}
		else {
			writtenSizeTmp += dataLength;
		}

		// The first chunk stops at the end of the area; the rest is written from offset 0 on the
		// next pass.
		remaining = checkEOF(dataLength, m_writeOffset);
		int startWriteOffset = m_writeOffset;

		isWritingDone = false;
		nDataOffsetInServiceBuff = 0;
		totalWritten = 0;
		while(isWritingDone == false){
			waitTime = 0;
			checkOK = false;
			while (!checkOK) {								
				// On the wrapped pass a reader still at offset 0 has not read the start of the area.
				checkOK = checkIfSpaceAvailableToWrite(remaining, readOffsetTmp) && !(totalWritten > 0 && readOffsetTmp == 0);

				if (!checkOK) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// The interrupt flag is set again and the write offset is restored; the
						// written total in the header is not updated.
						e.printStackTrace();
						Thread.currentThread().interrupt();
						m_writeOffset = startWriteOffset;
						return;
					}
					waitTime = waitTime + 100;
					// Gives up after more than 100 polls of 100 ms each, leaving the written total
					// unchanged.
					if(waitTime > 10000){
						m_writeOffset = startWriteOffset;
						return;
					}
					
					m_headerByteData.clear();
					readFileHeader(m_headerByteData);
					readOffsetTmp = m_headerByteData.getInt(READ_OFFSET_INDEX * s_intSizeInBytes);
				}
			}	
			// With write offset 63900 and 200 bytes, this pass writes 80 bytes, the next writes
			// 120 from offset 0, and the write offset ends at 120.
			writeData(data, nDataOffsetInServiceBuff, m_writeOffset, remaining);		 
			m_writeOffset += remaining;
			nDataOffsetInServiceBuff += remaining;
			totalWritten += remaining;
			if (totalWritten == dataLength) {
				isWritingDone = true;
			} else {
				remaining = dataLength - totalWritten;
				m_writeOffset = 0;
			}
		}	 
		m_headerByteData.clear();
		
		// After a restart both totals and the reader's offset begin at 0, so READ_SIZE and
		// READ_OFFSET are zeroed as well. They follow WRITTEN_SIZE, so one write covers all three.
		if(isEqual == true){
			m_headerByteData.putInt(READ_SIZE_INDEX * s_intSizeInBytes, 0);
			m_headerByteData.putInt(READ_OFFSET_INDEX * s_intSizeInBytes, 0);
		}		
		m_headerByteData.putInt(WRITTEN_SIZE_INDEX * s_intSizeInBytes ,  writtenSizeTmp);
		// Writes 4 bytes normally and 12 bytes when READ_SIZE and READ_OFFSET are reset too.
		writeFileHeader(m_headerByteData, WRITTEN_SIZE_INDEX * s_intSizeInBytes , WRITTEN_SIZE_INDEX * s_intSizeInBytes, (isEqual ? 2 : 0) * s_intSizeInBytes + 1*s_intSizeInBytes);
		
		System.out.println("To File writtenSize: " + writtenSizeTmp);
		
		// Read back only to log what was stored.
		m_headerByteData.clear();
		readFileHeader(m_headerByteData);
		System.out.println("To File writtenSize from Byte: " + m_headerByteData.getInt(WRITTEN_SIZE_INDEX * s_intSizeInBytes));
	}
	
	private boolean checkIfSizesAreEqual(int writtenSizeTmp, int readSizeTmp) {
		// Both totals at 0 mean a fresh file, which is not treated as a restart.
		return (writtenSizeTmp == readSizeTmp && writtenSizeTmp !=0);
	}
	
	/**
	 * An int overflow of the sum shows up as a negative value.
	 */
	private boolean checkBufferOverflowAndReset(int writtenSizeTmp, int remaining) {
		boolean reset = false;
		if (writtenSizeTmp + remaining < 0) 
		    reset = true;
		return reset;
	}
	
	private boolean checkIfSpaceAvailableToWrite(int remaining, int readOffsetTmp) {
		// Space is free when both offsets are 0, when the reader is behind the write offset, or
		// when the chunk ends before the reader's offset: with the reader at 500 and the writer at
		// 100, 300 bytes fit and 400 do not.
		return ((readOffsetTmp == 0 && m_writeOffset ==0) || readOffsetTmp < m_writeOffset || (m_writeOffset + remaining ) < readOffsetTmp);
	}
	@Override
	protected void cleanUp(){
		m_writeOffset = 0;
		super.cleanUp();
	}
	
}
