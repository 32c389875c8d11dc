/*
 * Models one typed application property and its binary form: a 6-byte header (2-byte ID, 4-byte
 * value length) followed by the value bytes. Public constructors build a property from a typed
 * value. The package-private constructor reads one from a DataBuffer and takes the value type from
 * the ID. getSerializeSize and serialize write the same layout back. getDeserializeSize reports
 * how many bytes were read, so a caller can step to the next property.
 */
package com.solrelio.wrapper.weblink.core;

import java.util.Arrays;

public class AppProperty {

	/**
	 * Numeric property IDs; MinID..MaxID (0..10) bound the IDs the public constructors accept.
	 */
	public static class PropertyID {
		public static final short Ignore = 0;
		public static final short ApplicationID = 1;
		public static final short DisplayName = 2;
		public static final short DisplayNameLanguage = 3;
		public static final short Category = 4;
		public static final short ImageWidth = 5;
		public static final short ImageHeight = 6;
		public static final short AppImage = 7;
		public static final short AppStatus = 8;
		public static final short AppRecordFlags = 9;
		public static final short AppImageSignature = 10;
		public static final short MinID = Ignore;
		public static final short MinUsableID = ApplicationID;
		public static final short MaxID = AppImageSignature;
		private static final short InvalidID = -1;

		/**
		 * Range check only, so ID 0 (Ignore) also passes.
		 */
		static boolean isValidID(Short id) {
			return (id >= MinID && id <= MaxID);
		}

		/**
		 * IDs not listed, such as AppImage, AppImageSignature, Ignore or any out-of-range value,
		 * fall to BINARY.
		 */
		static PropertyType getPropType(Short id) {
			switch (id) {
			case AppStatus:
				return PropertyType.BYTE;
			case ImageWidth:
			case ImageHeight:
			case AppRecordFlags:
				return PropertyType.SHORT;
			case ApplicationID:
			case DisplayName:
			case DisplayNameLanguage:
			case Category:
				return PropertyType.STRING;
			default:
				return PropertyType.BINARY;
			}
		}
	}

	/**
	 * Two bytes for the ID plus four for the value length.
	 */
	private static final int HEADER_SIZE = 6;
	private final short m_id;
	private final PropertyType m_type;

	// values
	private final byte m_byteVal;
	private final short m_shortVal;
	private final int m_intVal;
	private final String m_stringVal;
	private final byte[] m_binaryVal;

	/**
	 * Stays 0 unless the property was built by the reading constructor.
	 */
	private int m_deserializedSize = 0;

	public enum PropertyType {
		STRING, INTEGER, SHORT, BYTE, BINARY
	};

	public short getID() {
		return m_id;
	}

	public PropertyType getType() {
		return m_type;
	}

	/**
	 * Compares type, ID and every value slot; each constructor sets unused slots to 0 or null, so
	 * these match between properties of the same type.
	 */
	public boolean isEqual(AppProperty p) {
		boolean ret = p == this;
		if (!ret) {
			ret = p != null && m_type == p.m_type && m_id == p.m_id
					&& m_byteVal == p.m_byteVal && m_shortVal == p.m_shortVal
					&& m_intVal == p.m_intVal;

			// Strings match when both are null, or both are non-null with compareTo returning 0.
			ret = ret
					&& (m_stringVal == p.m_stringVal || (m_stringVal != null
							&& p.m_stringVal != null && m_stringVal
								.compareTo(p.m_stringVal) == 0));

			// Arrays.equals also treats two null arrays as equal.
			ret = ret
					&& (m_binaryVal == p.m_binaryVal || Arrays.equals(
							m_binaryVal, p.m_binaryVal));
		}

		return ret;
	}

	/**
	 * Full written size, header included: a SHORT takes 6+2=8 bytes, and "abc" takes 6+3=9 in a
	 * single-byte default charset. Null values take only the header.
	 */
	int getSerializeSize() {
		switch (m_type) {
		case BINARY:
			return m_binaryVal == null ? HEADER_SIZE : HEADER_SIZE
					+ m_binaryVal.length;
		case STRING:
			return m_stringVal == null ? HEADER_SIZE : HEADER_SIZE
					+ m_stringVal.getBytes().length;
		case BYTE:
			return HEADER_SIZE + 1;
		case SHORT:
			return HEADER_SIZE + 2;
		case INTEGER:
			return HEADER_SIZE + 4;
		}

		throw new UnsupportedOperationException(
				"getSerializeSize: type not implemented");
	}

	/**
	 * Returns the full size so the caller can advance its offset by it; the length field holds
	 * only the value part, e.g. 2 for a SHORT.
	 */
	public int serialize(DataBuffer buffer, int offset) {
	    final int valSize = getSerializeSize();
		buffer.putShort(offset, m_id);
		buffer.putInt(offset + 2, valSize - HEADER_SIZE);
		offset += HEADER_SIZE;

		switch (m_type) {
		case BINARY:
		    // Null or empty arrays write nothing past the header, matching its zero length.
		    if(m_binaryVal != null && m_binaryVal.length > 0)
		        System.arraycopy(m_binaryVal, 0, buffer.getData(), offset + buffer.getPos(), m_binaryVal.length);
			break;
		case STRING:
		    if (m_stringVal != null && m_stringVal.length() > 0) {
                byte[] strBytes = m_stringVal.getBytes();
                System.arraycopy(strBytes, 0, buffer.getData(), offset + buffer.getPos(), strBytes.length);
		    }
		    break;
		case BYTE:
			buffer.putByte(offset, m_byteVal);
			break;
		case SHORT:
			buffer.putShort(offset, m_shortVal);
			break;
		case INTEGER:
			buffer.putInt(offset, m_intVal);
			break;
		default:
			throw new UnsupportedOperationException(
					"serialize: type not implemented");
		}
		return valSize;
	}

	/**
	 * Reads one property at pos with maxLen bytes available. The length is rejected when it is
	 * negative or exceeds what follows the header: with maxLen 10, a length of 5 fails because
	 * only 4 bytes remain.
	 */
	AppProperty(DataBuffer buffer, int pos, int maxLen) {
		if (HEADER_SIZE > maxLen) {
			throw new IllegalArgumentException("Invalid serialization data");
		}

		m_id = buffer.getShort(pos);
		int size = buffer.getInt(pos + 2);
		if (size < 0 || size > maxLen - HEADER_SIZE) {
			throw new IllegalArgumentException("Invalid serialization data");
		}
		
		pos += HEADER_SIZE;

		// The type comes from the ID, not from the data.
		m_type = PropertyID.getPropType(m_id);
		switch (m_type) {
		case BINARY:
			// A zero length gives null rather than an empty array.
			if (size > 0) {
				m_binaryVal = new byte[size];
				System.arraycopy(buffer.getData(), pos + buffer.getPos(), m_binaryVal, 0, size);
			} else {
				m_binaryVal = null;
			}
			
			m_byteVal = 0;
			m_intVal = m_shortVal = 0;
			m_stringVal = null;
			break;

		case STRING:
			if (size > 0) {
				// Decoded with the platform default charset, like getBytes in serialize.
				m_stringVal = new String(buffer.getData(), pos + buffer.getPos(), size);
			} else {
				m_stringVal = null;
			}
			m_byteVal = 0;
			m_intVal = m_shortVal = 0;
			m_binaryVal = null;
			break;

		case BYTE:
			m_byteVal = buffer.getByte(pos, size);
			m_intVal = m_shortVal = 0;
			m_stringVal = null;
			m_binaryVal = null;
			break;

		case SHORT:
			m_shortVal = buffer.getShort(pos, size);
			m_byteVal = 0;
			m_intVal = 0;
			m_stringVal = null;
			m_binaryVal = null;
			break;

		case INTEGER:
			m_intVal = buffer.getInt(pos, size);
			m_byteVal = 0;
			m_shortVal = 0;
			m_stringVal = null;
			m_binaryVal = null;
			break;
		default:
			throw new UnsupportedOperationException(
					"AppProperty: type not implemented");
		}

		// Bytes consumed, e.g. 6+3=9 for a three-byte string.
		m_deserializedSize = HEADER_SIZE + size;
	}

	/**
	 * Each public constructor checks only the ID range, not that it matches getPropType.
	 */
	public AppProperty(short propertyID, byte value) {
		if (!PropertyID.isValidID(propertyID)) {
			throw new IllegalArgumentException("ID is invalid!");
		}
		m_byteVal = value;
		m_shortVal = 0;
		m_intVal = 0;
		m_stringVal = null;
		m_binaryVal = null;
		m_type = PropertyType.BYTE;
		m_id = propertyID;
	}

	public AppProperty(short propertyID, short value) {
		if (!PropertyID.isValidID(propertyID)) {
			throw new IllegalArgumentException("ID is invalid!");
		}
		m_byteVal = 0;
		m_shortVal = value;
		m_intVal = 0;
		m_stringVal = null;
		m_binaryVal = null;
		m_type = PropertyType.SHORT;
		m_id = propertyID;
	}

	public AppProperty(short propertyID, int value) {
		if (!PropertyID.isValidID(propertyID)) {
			throw new IllegalArgumentException("ID is invalid!");
		}
		m_byteVal = 0;
		m_shortVal = 0;
		m_intVal = value;
		m_stringVal = null;
		m_binaryVal = null;
		m_type = PropertyType.INTEGER;
		m_id = propertyID;
	}

	public AppProperty(short propertyID, String value) {
		if (!PropertyID.isValidID(propertyID)) {
			throw new IllegalArgumentException("ID is invalid!");
		}
		m_byteVal = 0;
		m_shortVal = 0;
		m_intVal = 0;
		m_stringVal = value;
		m_binaryVal = null;
		m_type = PropertyType.STRING;
		m_id = propertyID;
	}

	public AppProperty(short propertyID, byte[] value, boolean makeCopy) {
		if (!PropertyID.isValidID(propertyID)) {
			throw new IllegalArgumentException("ID is invalid!");
		}
		m_byteVal = 0;
		m_shortVal = 0;
		m_intVal = 0;
		m_stringVal = null;
		m_type = PropertyType.BINARY;
		m_id = propertyID;
		final int len = value == null ? 0 : value.length;
		// Without makeCopy, or for a null or empty array, the caller's array is stored as is, so
		// later changes to it show through getBinaryValue.
		if(makeCopy && len > 0) {
			m_binaryVal = new byte[len];
	        System.arraycopy(value, 0, m_binaryVal, 0, len);
		} else {
		    m_binaryVal = value;
		}
	}

	int getDeserializeSize() {
		return m_deserializedSize;
	}
	
	public String getStringValue() {
		return m_stringVal;
	}
	
	public byte getByteValue() {
		return m_byteVal;
	}
	
	public short getShortValue() {
		return m_shortVal;
	}
	
	public int getIntValue() {
		return m_intVal;
	}
	
	public byte[] getBinaryValue() {
		return m_binaryVal;
	}
	
}
