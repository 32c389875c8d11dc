/*
 * Reads the next unread bytes from the ring data area into a caller's array. readData takes the
 * written total, read total and read offset from the header and copies up to the requested length,
 * starting at the read offset and wrapping to offset 0 at the end of the area. It then stores the
 * advanced read total and offset back in the header, which is what lets the writer reuse that
 * space.
 */
package com.solrelio.wrapper.mcs.memoryfile.android;

import com.solrelio.wrapper.mcs.memoryfile.android.MemFileTransportLayer.EProcessMode;

import java.io.FileDescriptor;

public class MemoryFileReader extends MemoryFileBase {

	public MemoryFileReader(EProcessMode processMode, String dateandTimeForFileName, EFileMode fileMode,  FileDescriptor cFD) {
		super(processMode, dateandTimeForFileName, fileMode, cFD);
	}
	
	@Override
	public int readData(byte[] data, int length) {    
		int readSize = 0;
		int remaining;
		int readSizeTmp;
		int readOffsetTmp;
		int writtenSizeTmp;
		int servicePID;
		int clientPID;
			
		System.out.println("readData():- ProcessMode: " + m_currentProcessMode.name()
				+ " FileMode: " + m_currentFileMode.name()
				+ " FileName via getClass().getCanonicalName(): " + m_fileHandler.getClass().getCanonicalName()
				+ " FileHandler: " + m_fileHandler.toString());
			
		m_headerByteData.clear();
		readFileHeader(m_headerByteData);
		writtenSizeTmp = m_headerByteData.getInt(WRITTEN_SIZE_INDEX * s_intSizeInBytes);
		readSizeTmp = m_headerByteData.getInt(READ_SIZE_INDEX * s_intSizeInBytes);
		readOffsetTmp = m_headerByteData.getInt(READ_OFFSET_INDEX * s_intSizeInBytes);		
		System.out.println("From File writtenSizeTmp: " + m_headerByteData.getInt(WRITTEN_SIZE_INDEX * s_intSizeInBytes));
			
		clientPID = getClientPID();
		servicePID = getServicePID();	
		servicePID = m_headerByteData.getInt(SERVICE_PID_INDEX * s_intSizeInBytes);
		clientPID = m_headerByteData.getInt(CLIENT_PID_INDEX * s_intSizeInBytes);
		
		System.out.println("servicePID: " + servicePID
				+ " clientPID: " + clientPID
				+ " writtenSize: " + writtenSizeTmp
				+ " readSize: " + readSizeTmp
				+ " readOffset: " + readOffsetTmp);
		
		// The writer's total restarts past Integer.MAX_VALUE (MAX_VALUE - 10 plus 30 gives 20), so
		// a written total below the read total is compared with the read total less MAX_VALUE.
		if(writtenSizeTmp < readSizeTmp) {
			readSizeTmp -= Integer.MAX_VALUE;
		}
		// The unread amount is capped to the caller's length: with 1000 written, 600 read and a
		// length of 256, 256 bytes are read.
		remaining = Math.min(length, writtenSizeTmp - readSizeTmp);
		
		// Equal totals mean nothing is unread, so 0 is returned and the header is left as it is.
		if(writtenSizeTmp != readSizeTmp ) {
			if(writtenSizeTmp > readSizeTmp){
				boolean readAgain = true;				
				int nRead;
				int toRead = checkEOF(remaining, readOffsetTmp);
				int nDataOffsetInClientBuff = 0;	
				readSize = 0;				
				while (readAgain) {
					int totalRead = 0;
					// Adds up what each call returns until the chunk up to the area's end is
					// complete.
					do {
						nRead = readData(data, nDataOffsetInClientBuff, readOffsetTmp, toRead - totalRead);
						readOffsetTmp += nRead;
						nDataOffsetInClientBuff += nRead;
						readSize += nRead;
						totalRead += nRead;
						readSizeTmp += nRead;
					}while (totalRead < toRead);
					
					// Wrap around to the start of the data area for the rest
					if((readSize < remaining)) {
						// With offset 63900 and 200 bytes to read, 80 bytes are read first, then
						// 120 from offset 0, leaving the offset at 120.
						toRead = remaining - readSize;
						readAgain = true;
						readOffsetTmp = 0;
					}
					else {
						readAgain = false;
					}
				}	
			}
			else{
				readSize = 0; 
			}
			// After a wrap the stored read total is the adjusted one: a read total of MAX_VALUE-10
			// becomes -10, and after 30 bytes are read it is 20, equal to the written total.
			writeReadSizeAndReadOffset(readSizeTmp, readOffsetTmp); 
		} 		
		return readSize;
	}
		
	/**
	 * Writes only the read total and read offset, 8 bytes from byte 12, leaving the PIDs and the
	 * written total untouched.
	 */
	private void writeReadSizeAndReadOffset(int readSizeTmp, int readOffsetTmp) {
		m_headerByteData.clear();
		m_headerByteData.putInt(READ_SIZE_INDEX * s_intSizeInBytes, readSizeTmp);
		m_headerByteData.putInt(READ_OFFSET_INDEX * s_intSizeInBytes, readOffsetTmp);
		writeFileHeader(m_headerByteData, READ_SIZE_INDEX * s_intSizeInBytes, READ_SIZE_INDEX * s_intSizeInBytes, 2 * s_intSizeInBytes);
	}
	
	@Override
	protected void cleanUp(){
		super.cleanUp();
	}
	
}
