/*
 * Exposes one timestamp mark: the document bytes it covers, the token bytes and its page
 * placement. Its fields are protected so that package code and subclasses fill them in.
 */
package com.ralreto.pdf.signer;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class OZTSAData {

	protected int _pageIndex;
	protected int _x;
	protected int _y;
	protected int _width;
	protected int _height;

	protected ByteBuffer _originalData = null;	
	protected byte[] _tsaTokenData = null;
		
	/**
	 * Each call returns a new stream over the whole buffer from position 0; _originalData must be
	 * set first.
	 */
	public InputStream getOriginalData()
	{
		return new ByteBufferInputStream(_originalData, 0, _originalData.capacity());
	}
	
	public byte[] getTSATokenData()
	{
		return _tsaTokenData;
	}
	
	public int getPageIndex()
	{
		return _pageIndex;
	}
	
	public int getX()
	{
		return _x;
	}

	public int getY()
	{
		return _y;
	}
	
	public int getWidth()
	{
		return _width;
	}

	public int getHeight()
	{
		return _height;
	}
}
