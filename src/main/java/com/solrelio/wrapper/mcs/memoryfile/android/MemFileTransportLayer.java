/*
 * Joins a data layer to a shared Android memory file in one direction. A SERVICE layer builds a
 * reader, which creates the file and whose descriptor getServiceFD hands out; a CLIENT layer
 * builds a writer over the descriptor it is given. readData goes to the reader and
 * writeDataInternal to the writer, so only a SERVICE layer can read and only a CLIENT layer can
 * write.
 */
package com.solrelio.wrapper.mcs.memoryfile.android;

import com.solrelio.wrapper.mcs.common.MCSDataLayerBase;

import java.io.FileDescriptor;

public class MemFileTransportLayer extends MCSDataLayerBase {
	
	public enum EProcessMode{
		CLIENT,
		SERVICE
	}
	
	private MemoryFileBase readMemFile;
	private MemoryFileBase writeMemFile;
	private FileDescriptor m_serviceFD;

	public MemFileTransportLayer(EProcessMode processMode, String dateandTimeForFileName, FileDescriptor cFD) {
		System.out.println("MemFileTransportLayer Constructor");
		readMemFile = null;
		writeMemFile = null;
		m_serviceFD = null;
		if(processMode == EProcessMode.SERVICE)
		{
			readMemFile = new MemoryFileReader(processMode, dateandTimeForFileName, MemoryFileBase.EFileMode.READ, cFD);
			m_serviceFD = readMemFile.getFileDescriptor();
		}
		if(processMode == EProcessMode.CLIENT)
		{
			writeMemFile = new MemoryFileWriter(processMode, dateandTimeForFileName, MemoryFileBase.EFileMode.WRITE, cFD);
		}
	}
	
	/** A SERVICE layer's descriptor, which the client layer is given to write through; null for a CLIENT. */
	public FileDescriptor getServiceFD() {
		return m_serviceFD;
	}

	@Override
	public void closeConnection() {
		// Each side is cleaned up and then dropped, so a second call does nothing.
		if (readMemFile != null){
			readMemFile.cleanUp();
			readMemFile = null;
		}
		if (writeMemFile != null){
			writeMemFile.cleanUp();
			writeMemFile = null;
		}		
	}
	
	@Override
	public int readData(byte[] data, int maxNumBytes) {
		return readMemFile.readData(data, maxNumBytes);
	}

	@Override
	protected void writeDataInternal(byte[] buffer, int dwBufferSize) {
		writeMemFile.writeData(buffer, dwBufferSize);		
	}	
}
