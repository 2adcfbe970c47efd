/*
 * Gathers the data for one timestamp mark before it is written. The handler supplies the content
 * snapshot and the starting offset. Text boxes added through addTextBoxData advance that offset by
 * each appended payload length, and commit passes the final offset, the token and the placement
 * back to the handler. setTSAToken must come before commit, and text boxes must be added before
 * commit for the mark's offset to include them.
 */
package com.ralreto.pdf.signer;

import java.nio.ByteBuffer;

public class OZTSAGenerateContext extends OZTSAData {
	
	protected OZPDFHandler _handler; 
	/**
	 * Begins as the content size given at construction and grows by each appended text box payload
	 * length; for example 5000 plus a 120-byte box gives 5120.
	 */
	private int offset;
	private int pageIndex;
	private int x;
	private int y;
	private int width;
	private int height;	

	public OZTSAGenerateContext(OZPDFHandler handler, ByteBuffer buf, int dataSize, int pageIndex, int x, int y, int width, int height)
	{
		this._handler = handler;
		this._originalData = buf;
		this.offset = dataSize;
		this._pageIndex = this.pageIndex = pageIndex;
		this._x = this.x = x;
		this._y = this.y = y;
		this._width = this.width = width;
		this._height = this.height = height;
	}
			
	public void setTSAToken(byte[] tsaToken)
	{
		if (tsaToken == null)
			throw new RuntimeException("tsaToken is null data.");
		
		this._tsaTokenData = tsaToken;
	}
	
	public void addTextBoxData(OZPDFTextBox data, int pageIndex, int x, int y, int width, int height)
	{
		int len = _handler.addTextBox(this.offset, data, pageIndex, x, y, width, height);
		
		// A failed append returns -1, so the offset is left unchanged.
		if (len > 0)
		{
			this.offset += len;
		}
	}	
	
	public int commit()
	{
		// Gives -1 when setTSAToken has not been called.
		if (_tsaTokenData == null)
			return -1;
		
		return _handler.addTSAMark(this.offset, _tsaTokenData, _tsaTokenData.length, pageIndex, x, y, width, height);
	}
}
