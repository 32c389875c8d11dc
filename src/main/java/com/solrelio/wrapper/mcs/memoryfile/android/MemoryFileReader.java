package com.solrelio.wrapper.mcs.memoryfile.android;

import com.solrelio.wrapper.mcs.memoryfile.android.MemFileTransportLayer.EProcessMode;

import java.io.FileDescriptor;

/**
 * Drains the data that the other process's MemoryFileWriter put into the shared file.
 */
public class MemoryFileReader extends MemoryFileBase {

	public MemoryFileReader(EProcessMode processMode, String dateandTimeForFileName, EFileMode fileMode,  FileDescriptor cFD) {
		super(processMode, dateandTimeForFileName, fileMode, cFD);
	}
	
	@Override
	public int readData(byte[] maxNumBytes, int length) {    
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
		
		// Both counters are running totals, so their difference is the number of unread bytes.
		remaining = Math.min(length, Math.abs(writtenSizeTmp - readSizeTmp));
		
		if(writtenSizeTmp != readSizeTmp ) {
			if(checkBufferOverflow(readSizeTmp, remaining) || (writtenSizeTmp < readSizeTmp)) {
				// The read total is rebased against Integer.MAX_VALUE when it would overflow or
				// when the writer's total has already wrapped below it.
				readSizeTmp = (Integer.MAX_VALUE - readSizeTmp) + writtenSizeTmp;
			}			

			if(writtenSizeTmp > readSizeTmp){
				boolean readAgain = true;				
				int nRead;
				int toRead = checkEOF(remaining, readOffsetTmp);
				int nDataOffsetInClientBuff = 0;	
				readSize = 0;				
				while (readAgain) {
					int totalRead = 0;
					do {
						nRead = readData(maxNumBytes, nDataOffsetInClientBuff, readOffsetTmp, toRead - totalRead);
						readOffsetTmp += nRead;
						nDataOffsetInClientBuff += nRead;
						readSize += nRead;
						totalRead += nRead;
						readSizeTmp += nRead;
					}while (totalRead < toRead);
					
					// Wrap around to the start of the data area for the rest
					if((readSize < remaining)) {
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
			// Stored even when nothing was copied, so the header keeps the rebased total.
			writeReadSizeAndReadOffset(readSizeTmp, readOffsetTmp); 
		} 		
		return readSize;
	}
		
	private boolean checkBufferOverflow(int readSize, int remaining) {
		// True when the int sum overflows to a negative value.
		return (readSize+remaining <0);
	}
		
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
