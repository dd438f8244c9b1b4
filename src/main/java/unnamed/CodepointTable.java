/*
 * Reads an int id and a list of ints out of a binary table in a ByteBuffer, where fields are found
 * through a vtable of offsets and linked by relative int offsets. getLocalTable walks from the
 * holder's data to the entry at index and points a per-thread TableView at it. getCodepoint and
 * toString then read fields through that view. Each call refills the same per-thread view, so the
 * next call moves a view returned earlier.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CodepointTable
{
	public final int index;
	public final BufferHolder bufferHolder;
	public CodepointTable(BufferHolder bufferHolder,
			int index)
	{
		this.bufferHolder = bufferHolder;
		this.index = index;
	}
	/**
	 * Holds one TableView per thread, created on first use and reused after that, so a view is not
	 * safe to share across threads.
	 */
	public static final ThreadLocal localTableCache = new ThreadLocal();
	public volatile int lastIndex = 0;
	public final int getCodepoint(int j)
	{
		HashIteratorBase position = getLocalTable();
		int index2 = position.getShortAt(16);
		if(index2 != 0)
		{
			ByteBuffer bb = (ByteBuffer) position.table;
			int index3 = index2 + position.position;
			// The field holds an offset to the vector relative to itself, and adding 4 skips the
			// vector's int length. For example, a field at 100 holding 20 puts the length at 120
			// and element j at 124 + j*4.
			int offset = index3 + bb.getInt(index3) + 4;
			int offset2 = j * 4 + offset;
			int index4 = bb.getInt(offset2);
			return index4;
		}
		// A zero slot means the field is absent, and the result is 0.
		return 0;
	}
	
	public final TableView getLocalTable()
	{
		ThreadLocal cache = localTableCache;
		TableView table = (TableView)cache.get();
		if(table == null)
		{
			table = new TableView();
			cache.set(table);
		}
		TableData holderTable = (TableData) bufferHolder.tableData;
		int index = holderTable.getShortAt(6);
		if(index != 0)
		{
			ByteBuffer bb = (ByteBuffer) holderTable.table;
			int index2 = index + holderTable.position;
			int offset = bb.getInt(index2) + index2 + 4;
			int offset2 = this.index * 4 + offset;
			int index3 = offset2 + bb.getInt(offset2);
			ByteBuffer bb2 = (ByteBuffer) holderTable.table;
			table.table = bb2;
			if(bb2 != null)
			{
				table.position = index3;
				// The table's first int is a signed distance back to its vtable, and the vtable's
				// first short is its size.
				int vtableOffset = index3 - bb2.getInt(index3);
				table.vtableOffset = vtableOffset;
				ByteBuffer vstBuf = (ByteBuffer) table.table;
				table.vtableSize = vstBuf.getShort(vtableOffset);
			}
			else
			{
				table.position = 0;
				table.vtableOffset = 0;
				table.vtableSize = 0;
			}
		}
		return table;
	}

	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(", id:");
		TableView idTable = getLocalTable();
		int id = idTable.getShortAt(4);
		if (id != 0)
		{
			ByteBuffer buff = (ByteBuffer) idTable.table;
			id += idTable.position;
			id = buff.getInt(id);
			sb.append(Integer.toHexString(id));
		} else {
			sb.append(Integer.toHexString(0));
		}
		sb.append(", codepoints:");
		TableView codepointsTable = getLocalTable();
		int codepointsLength = codepointsTable.getShortAt(16);
		if (codepointsLength != 0){
			ByteBuffer buff2 = (ByteBuffer) codepointsTable.table;
			codepointsLength += codepointsTable.position;
			// The vector's length is the int at its start, and it sets how many times the loop
			// below calls getCodepoint.
			int buffPosition = buff2.getInt(codepointsLength) + codepointsLength;
			int specialSymbolSize = buff2.getInt(buffPosition);
			codepointsLength = specialSymbolSize;
		} else {
			codepointsLength = 0;
		}
		for (int specialSymbolSize = 0; specialSymbolSize < codepointsLength; ++specialSymbolSize )
		{
			int getInt = getCodepoint(specialSymbolSize);
			sb.append(Integer.toHexString(getInt));
			sb.append(" ");
		}
		
		return sb.toString();
	}
}
