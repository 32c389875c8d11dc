/*
 * Holds the shared state and raw access for one direction of a 64000-byte Android MemoryFile. The
 * file starts with a header of five big-endian ints (service PID, client PID, total written, total
 * read, read offset), followed by a data area used as a ring. Construction runs init, which sizes
 * the header, then creates or opens the file and claims this process's PID slot. The reader and
 * writer subclasses then move data through readData and writeData and keep the header counters
 * current through readFileHeader and writeFileHeader, reusing the same header buffers on every
 * call.
 */
package com.solrelio.wrapper.mcs.memoryfile.android;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;

import com.solrelio.wrapper.mcs.memoryfile.android.MemFileTransportLayer.EProcessMode;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class MemoryFileBase {
	
	protected enum EFileMode{
		WRITE,
		READ
	}
	protected static int s_intSizeInBytes = 0; //** sizeof(int) **//
	protected static final int s_totalFileSize = 64000;
	protected static int s_headerSizeInBytes = 0; //** sizeof(int) * (TOTAL_NO_OF_INDEXS) **//
	protected static int s_dataSizeInBytes = 0; //** s_totalFileSize - s_headerSizeInBytes **//
	protected static final String s_toServiceFileName = "MCS_ToService";
	protected static final String s_toClientFileName = "MCS_ToClient";
	/**
	 * Slot i of the header sits at byte offset 4*i, so the header spans bytes 0 to 19.
	 */
	protected static final int SERVICE_PID_INDEX = 0; 
	protected static final int CLIENT_PID_INDEX = 1;
	protected static final int WRITTEN_SIZE_INDEX = 2; 
	protected static final int READ_SIZE_INDEX = 3;
	protected static final int READ_OFFSET_INDEX = 4;
	protected static final int TOTAL_NO_OF_INDEXS = 5;
	
	/**
	 * Null when opening the file or claiming the PID slot failed.
	 */
	protected MemoryFile m_fileHandler;
	protected RandomAccessFile m_randomFileHandler;
	protected IntBuffer m_headerIntData;
	protected ByteBuffer m_headerByteData;
	protected EFileMode m_currentFileMode;
	protected EProcessMode m_currentProcessMode;
	private ByteBuffer m_singleIntByteBuffer;
	
	public MemoryFileBase(EProcessMode processMode, String dateandTimeForFileName, EFileMode fileMode, FileDescriptor cFD) {
		m_fileHandler = null;
		m_randomFileHandler = null;
		m_headerIntData = null;
		m_headerByteData = null;
		m_singleIntByteBuffer = null;
		init(processMode, dateandTimeForFileName, fileMode, cFD);
	}
	
	protected void init(EProcessMode processMode, String dateandTimeForFileName,EFileMode fileMode ,FileDescriptor cFD){
		// With a 4-byte int this gives a 20-byte header and a 63980-byte data area; the fields are
		// static, so every instance recomputes and shares them.
		s_intSizeInBytes = (Integer.SIZE / 8);
		s_headerSizeInBytes = s_intSizeInBytes * (TOTAL_NO_OF_INDEXS);
		s_dataSizeInBytes = s_totalFileSize - s_headerSizeInBytes;
		
		m_singleIntByteBuffer = ByteBuffer.allocate(s_intSizeInBytes);
		
		m_headerIntData = IntBuffer.allocate(TOTAL_NO_OF_INDEXS);
		m_headerByteData = ByteBuffer.allocate(TOTAL_NO_OF_INDEXS * s_intSizeInBytes);
		m_headerByteData.asIntBuffer().put(m_headerIntData);
		
		m_currentProcessMode = processMode;
		m_currentFileMode = fileMode;
		// The file is opened only after the sizes and buffers above exist, because claiming the
		// PID slot and resetting the header use them.
		openMemoryFile(dateandTimeForFileName, android.os.Process.myPid(), cFD);
	}

	/**
	 * Only a SERVICE side, which created the file, returns a descriptor; a CLIENT side or a failed
	 * open gives null.
	 */
	protected FileDescriptor getFileDescriptor(){
		FileDescriptor FD = null;
		if(m_fileHandler != null &&
				 m_currentProcessMode == EProcessMode.SERVICE){
			FD = MemoryFileUtil.getFileDescriptor(m_fileHandler);
		}
		return FD;
	}	
	
	protected ParcelFileDescriptor getParcelFileDescriptor(){
		ParcelFileDescriptor FD = null;
		if(m_fileHandler != null &&
				 m_currentProcessMode == EProcessMode.SERVICE){
			FD = MemoryFileUtil.getParcelFileDescriptor(m_fileHandler);
		}
		return FD;
	}

	private void openMemoryFile(String dateandTimeForFileName, int myPID, FileDescriptor cFD) 
	{
		String filename = null;
 	
		// The client's writer and the service's reader share the ToService name, and the other two
		// pairings use the ToClient name, each followed by the caller's suffix.
		if ( (m_currentProcessMode == EProcessMode.CLIENT && m_currentFileMode == EFileMode.WRITE) || 
			(m_currentProcessMode == EProcessMode.SERVICE && m_currentFileMode == EFileMode.READ) ) {
			filename = s_toServiceFileName + "_" + dateandTimeForFileName;
		}
		else if ( (m_currentProcessMode == EProcessMode.CLIENT && m_currentFileMode == EFileMode.READ) ||
				(m_currentProcessMode == EProcessMode.SERVICE && m_currentFileMode == EFileMode.WRITE) ) {
			filename = s_toClientFileName + "_" + dateandTimeForFileName;
		}
		try{
			// The service creates the file, while the client opens the file behind the descriptor
			// it was given.
			if (m_currentProcessMode == EProcessMode.SERVICE) {
				m_fileHandler = new MemoryFile(filename, s_totalFileSize);
			} else if (m_currentProcessMode == EProcessMode.CLIENT) {
				m_fileHandler = MemoryFileUtil.openMemoryFile(cFD);
			}			
		}
		catch(IOException e){
			e.printStackTrace();
			m_fileHandler = null;			
			
			return;
		}

		System.out.println("openMemoryFile:- ProcessMode: " + m_currentProcessMode.name()
					+ " FileMode: " + m_currentFileMode.name()
					+ " FileName: " + filename
					+ " FileName via getClass().getCanonicalName(): " + m_fileHandler.getClass().getCanonicalName()
					+ " FileHandler: " + m_fileHandler.toString()); 
		// Claim the PID slot of this side, or give up the file if another process already owns it
		if(m_currentProcessMode == EProcessMode.CLIENT) {
			int pid = getClientPID();
			// A zero slot is free; a slot already holding this process's own PID is also accepted.
			if (pid == 0){
				writeClientPID(myPID);
			}
			else{
				if(myPID != pid){ 
					m_fileHandler.close();
					m_fileHandler = null;					
					return;
				}
			}
		}
		else if(m_currentProcessMode == EProcessMode.SERVICE) {
			int pid = getServicePID();
			if (pid == 0){
				writeServicePID(myPID);
			}
			else{
				if(myPID != pid){ 
					m_fileHandler = null;					
					return;
				}
			}
		}
		// Reached only when this process holds its slot; it zeroes the counters that this side
		// owns.
		resetSizeAndOffsetDataInHeader();
	}
	
	/**
	 * A WRITE side zeroes only the written total (bytes 8 to 11), and a READ side zeroes the read
	 * total and read offset together in one 8-byte write at byte 12. The buffer mirrors the file
	 * layout, so buffer and file offsets are equal.
	 */
	private void resetSizeAndOffsetDataInHeader(){
		if (m_fileHandler != null){
			m_headerByteData.clear();
			if (m_currentFileMode == EFileMode.WRITE){
				m_headerByteData.putInt(s_intSizeInBytes * WRITTEN_SIZE_INDEX, 0);
				writeFileHeader(m_headerByteData, s_intSizeInBytes * WRITTEN_SIZE_INDEX , s_intSizeInBytes * WRITTEN_SIZE_INDEX, s_intSizeInBytes); 
			}
			else if (m_currentFileMode == EFileMode.READ){
				m_headerByteData.putInt(s_intSizeInBytes * READ_SIZE_INDEX, 0);
				m_headerByteData.putInt(s_intSizeInBytes * READ_OFFSET_INDEX, 0);
				writeFileHeader(m_headerByteData, s_intSizeInBytes * READ_SIZE_INDEX , s_intSizeInBytes * READ_SIZE_INDEX, s_intSizeInBytes * 2);
			}	
		}
	}
	
	/**
	 * Frees this side's PID slot by writing 0 and resets its counters, then lets the system purge
	 * the memory and closes the file. The handler reference is kept, so the caller drops the
	 * object afterwards.
	 */
	protected void cleanUp(){
		if (m_fileHandler != null){
			System.out.println("cleanUp():- ProcessMode: " + m_currentProcessMode.name()
					+ " FileMode: " + m_currentFileMode.name());
			if (m_currentProcessMode == EProcessMode.CLIENT) {
				writeClientPID(0);
			}
			else if (m_currentProcessMode == EProcessMode.SERVICE) {
				writeServicePID(0);
			}			
			resetSizeAndOffsetDataInHeader();
			try {
				m_fileHandler.allowPurging(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			m_fileHandler.close();
		}	
		return;
	}
	
	protected void writeData(byte[] data, int dataLength){	}
	protected int readData(byte[] data, int length){	return 0;	}
	/**
	 * fileOffset counts from the start of the data area, so offset 0 is byte 20 of the file.
	 * Returns the bytes read, or 0 if the read throws.
	 */
	protected int readData(byte[] data, int dataOffset, int fileOffset, int lengthToRead){     
		int readSize = 0;
		try {
			readSize = m_fileHandler.readBytes(data, s_headerSizeInBytes + fileOffset, dataOffset, lengthToRead);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return readSize;
	}	
	protected void writeData(byte[] data, int dataOffset, int fileOffset, int lengthToWrite){
		try {
			m_fileHandler.writeBytes(data, dataOffset, s_headerSizeInBytes + fileOffset, lengthToWrite);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ByteBuffer's default big-endian order stores the int at byte 0 of the array, the same order
	 * getServicePID reads it back in.
	 */
	protected void writeServicePID(int wPid) {
		m_singleIntByteBuffer.clear();	
		m_singleIntByteBuffer.asIntBuffer().put(wPid);
		System.out.println("writeServicePID() - wPid: " + wPid );
		try {
			m_fileHandler.writeBytes(m_singleIntByteBuffer.array(), 0, s_intSizeInBytes * (SERVICE_PID_INDEX), s_intSizeInBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	

	protected void writeClientPID(int wPid) {		
		m_singleIntByteBuffer.clear();		
		m_singleIntByteBuffer.asIntBuffer().put(wPid);
		System.out.println("writeClientPID() - wPid: " + wPid );
		try {
			m_fileHandler.writeBytes(m_singleIntByteBuffer.array(), 0, s_intSizeInBytes * (CLIENT_PID_INDEX), s_intSizeInBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A failed read returns 0, the same value that marks a free slot.
	 */
	protected int getServicePID() {	
		int retPID = 0;
		m_singleIntByteBuffer.clear();
		try {
			m_fileHandler.readBytes(m_singleIntByteBuffer.array(), s_intSizeInBytes * (SERVICE_PID_INDEX), 0, s_intSizeInBytes);
			retPID = m_singleIntByteBuffer.getInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("getServicePID() - retPID: " + retPID );
		return retPID;	
	}	
	
	protected int getClientPID() {		
		int retPID = 0;
		m_singleIntByteBuffer.clear();
		try {
			m_fileHandler.readBytes(m_singleIntByteBuffer.array(), s_intSizeInBytes * (CLIENT_PID_INDEX), 0, s_intSizeInBytes);
			retPID = m_singleIntByteBuffer.getInt();
		} catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("getClientPID() - retPID: " + retPID );
		return retPID;	
	}
	
	/**
	 * Copies all 20 header bytes into the start of the buffer's array without moving its position,
	 * so callers read fields with absolute getInt.
	 */
	protected int readFileHeader(ByteBuffer headerData) {
		int readSize = 0;
		try {
			readSize = m_fileHandler.readBytes(headerData.array(), s_intSizeInBytes * SERVICE_PID_INDEX, 0, TOTAL_NO_OF_INDEXS * s_intSizeInBytes);						
		} catch (IOException e) {
			e.printStackTrace();
		}
		return readSize;
	}

	protected void writeFileHeader(ByteBuffer headerData, int headerDataOffset, int fileOffset, int lengthToWrite) {
		try {
			m_fileHandler.writeBytes(headerData.array(), headerDataOffset , fileOffset , lengthToWrite);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	

	
	/**
	 * Shortens len so a chunk stops at the end of the data area: offset 63900 with len 200 gives
	 * 80, and the caller handles the rest from offset 0.
	 */
	protected int checkEOF(int len, int offset) {
		if( (offset + len) > s_dataSizeInBytes ) {						
			len = s_dataSizeInBytes - offset;
		}
		return len;
	}

}
