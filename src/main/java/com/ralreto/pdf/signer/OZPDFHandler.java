/*
 * Loads a PDF into a direct ByteBuffer, hands it to one PdfTsaDocument kept for the handler's
 * lifetime, and reads and extends the document's appended record list for timestamp marks,
 * signatures, text boxes and key/value dictionaries. Most adding methods first check
 * isTokenPresent, then append typed records to getTokenList() and keep signatureInfos in step.
 * Hashes and context buffers cover the content up to the token list's end offset, so their result
 * depends on which records were appended before the call. Many methods report failure as false,
 * -1, null or an empty string rather than throwing, and a failed load resets the document.
 */
package com.ralreto.pdf.signer;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Vector;

public class OZPDFHandler {
	/**
	 * Assigned only in the constructor; close() resets it rather than dropping it, so the same
	 * handler can open another file afterwards.
	 */
	private PdfTsaDocument document;
	
	public OZPDFHandler()
	{
		document = new PdfTsaDocument();
	}
	
	public boolean openFile(String filepath)
	{
		boolean ret = false;
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(filepath);
			// The whole file is read into one direct buffer of exactly this size, and
			// document.load receives that buffer with its capacity as the content length.
			int filesize = fis.available();
			
			ByteBuffer buf = ByteBuffer.allocateDirect(filesize);
			BufferWindow.readFully(fis, buf, filesize);
			
			document.load(buf, buf.capacity());
			
			ret = true;
		}
		catch(Throwable e)
		{
			// Any Throwable, including an allocation failure for a large file, resets the document
			// so no partly loaded state remains, and the method returns false.
			document.reset();
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Copies the stream into memory in 10000-byte chunks until read() reports end of stream;
	 * returns null if reading fails.
	 */
	private byte[] readAll(InputStream is)
	{
		BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bucket = new byte[10000];

        byte[] content = null;

        try
        {
            int i;
            while ((i = bis.read(bucket)) >= 0)
            {
                baos.write(bucket, 0, i);
            }
            bis.close();

            content = baos.toByteArray(); 
        }
        catch (Throwable e)
        {
        }

        return content;		
	}
	
	/**
	 * Computes SHA-256 over the content up to the token list's end offset and returns it
	 * Base64-encoded without line breaks: 32 digest bytes become a 44-character string. Returns ""
	 * if building or reading the buffer throws.
	 */
	public String getOriginalHash()
	{
		if (document == null)
			return "";

		try
		{
			// Records appended later move this offset, so calling after addSignature or addTextBox
			// hashes a longer range and gives a different result.
			int PDFContentSize = document.getTokenList().getEndOffset();

			ByteBuffer buf = document.buildBuffer(PDFContentSize);

			byte[] data = readAll(new ByteBufferInputStream(buf, 0, buf.capacity()));
			
            byte[] hashData = null;

            try
            {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                
                md.update(data);
                hashData = md.digest();

                md.reset();
            }
            catch (NoSuchAlgorithmException agorithmException)
            {
            }

            return Base64.encodeToString(hashData, Base64.NO_WRAP);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * The caller supplies the exact byte count and keeps ownership of the stream, which is not
	 * closed here; a read or load failure resets the document and returns false.
	 */
	public boolean openStream(InputStream is, int inputDataLength) {
		boolean ret = false;
		try {
			ByteBuffer buf = ByteBuffer.allocateDirect(inputDataLength);
			BufferWindow.readFully(is, buf, inputDataLength);
			document.load(buf, buf.capacity());

			ret = true;
		} catch (Throwable e) {
			document.reset();
		}
		return ret;
	}

	public void close() {
		if (document != null)
			document.reset();
	}

	/**
	 * Any failure gives false and leaves the loaded document as it was.
	 */
	public boolean saveFile(String filepath) {
		boolean ret = false;
		try {
			document.save(filepath);
			ret = true;
		} catch (Throwable e) {
		}
		return ret;
	}
	
	/**
	 * The stream is closed whether writing succeeds or fails, so callers must not write to it
	 * afterwards.
	 */
	public boolean saveOutputStream(OutputStream os)
	{
		boolean ret = true;
		try
		{
			document.writeTo(os);
		}
		catch(Throwable e)
		{
			ret = false;
		}
		finally
		{
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns null if the document cannot produce a stream.
	 */
	public InputStream saveToInputStream()
	{
		InputStream is = null;
		
		try
		{
    		is = document.openStream();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		
		return is;
	}

	/**
	 * Returns true only when a token is present and upgradeToList reports success; an exception
	 * counts as false.
	 */
	public boolean initTokens() {
		boolean ret = false;

		if (document.isTokenPresent()) {
			try {
				if (document.upgradeToList())
					ret = true;
			} catch (Throwable e) {
			}
		}

		return ret;
	}

	/**
	 * The new index is the signatureInfos count before appending, so the first signature gets 0
	 * and the next 1. The serialized bytes are stored as a 101001 record and parsed back, so the
	 * in-memory entry is built from the same bytes that were written.
	 */
	public int addSignature(int pageIndex, int posX, int posY, int width, int height, int hashType) {
		int ret = -1;

		if (!document.isTokenPresent())
			return ret;

		try {
			int index = document.signatureInfos.size();

			byte[] p = TsaSignatureInfo.serialize(index, hashType, pageIndex, posX, posY, width, height);
			document.getTokenList().appendRecord(101001, p.length, p);

			TsaSignatureInfo signatureInfo = TsaSignatureInfo.parse(p);
			document.signatureInfos.add(signatureInfo);

			ret = index;
		} catch (Throwable e) {
		}

		return ret;
	}

	/**
	 * Same as the six-argument form, then stores a response record of type 101011 and passes it to
	 * addTimestampResponse.
	 */
	public int addSignature(int pageIndex, int posX, int posY, int width, int height, int hashType, byte[] token) {
		int ret = -1;

		// Without a token no response can be written, so nothing is appended.
		if (!document.isTokenPresent() || token == null)
			return ret;

		try {
			int index = document.signatureInfos.size();

			byte[] p = TsaSignatureInfo.serialize(index, hashType, pageIndex, posX, posY, width, height);
			document.getTokenList().appendRecord(101001, p.length, p);
			
			TsaSignatureInfo signatureInfo = TsaSignatureInfo.parse(p);
			document.signatureInfos.add(signatureInfo);

			// The end offset is read after the 101001 record is appended, so it includes that
			// record. Moving this above appendRecord changes the value.
			byte[] response = TsaResponse.serialize(signatureInfo, document.getTokenList().getEndOffset(), token, token.length);
			document.getTokenList().appendRecord(101011, response.length, response);

			document.addTimestampResponse(response);
			ret = index;
		}
		catch(Throwable e)
		{
		}
		return ret;
	}

	/**
	 * Uses hash type 1, page 0 and zero position and size for the signature record.
	 */
	public int addSignature(byte[] token) {
		int ret = -1;

		if (!document.isTokenPresent() || token == null)
			return ret;

		try {
			int index = document.signatureInfos.size();

			byte[] p = TsaSignatureInfo.serialize(index, 1, 0, 0, 0, 0, 0);
			document.getTokenList().appendRecord(101001, p.length, p);
			
			TsaSignatureInfo signatureInfo = TsaSignatureInfo.parse(p);
			document.signatureInfos.add(signatureInfo);

			byte[] response = TsaResponse.serialize(signatureInfo, document.getTokenList().getEndOffset(), token, token.length);
			document.getTokenList().appendRecord(101011, response.length, response);
			
			document.addTimestampResponse(response);
			ret = index;
		}
		catch(Throwable e)
		{
		}
		return ret;
	}
	
	public boolean doSignature(int index) {
		boolean ret = false;

		if (!document.isTokenPresent()) {

		}

		return ret;
	}
	
	protected int addTSAMark(String tsaTokenInfos, int pageIndex, int posX, int posY, int width, int height)
	{
		return document.signPlaceholder(tsaTokenInfos, pageIndex, posX, posY, width, height);
	}
	
	protected int addTSAMark(int dataSize, byte[] tsaToken, int tokenLength, int pageIndex, int posX, int posY, int width, int height)
	{
		return document.addSignatureInfo(dataSize, tsaToken, tokenLength, pageIndex, posX, posY, width, height);
	}
	
	/**
	 * Snapshots the content up to the current end offset; that offset becomes the context's
	 * starting offset, which its text boxes advance and commit passes on to addSignatureInfo.
	 */
	public OZTSAGenerateContext addTSAMark(int pageIndex, int posX, int posY, int width, int height)
	{
		int PDFContentSize = document.getTokenList().getEndOffset();

		ByteBuffer buf = document.buildBuffer(PDFContentSize);
		
		return new OZTSAGenerateContext(this, buf, PDFContentSize, pageIndex, posX, posY, width, height);		
	}
	
	/**
	 * dataID is a record index such as those returned by getTSAMarkDataIds; null is returned when
	 * that record is not of type 101000. The rebuilt buffer's length comes from the token info's
	 * flags value, and its version value becomes the page index.
	 */
	public OZTSAData getTSAMarkData(int dataID) {

		OZTSAData ret = null;

		if (document.getTokenList().getRecord(dataID).getType() != 101000) 
			return ret;

		TsaTokenInfo tsaTokenInfo = TsaTokenInfo.parse(document.getTokenList().getRecordData(dataID));

		byte[] p = tsaTokenInfo.getToken();

		ret = new OZTSAData();

		ret._originalData = document.buildBuffer(tsaTokenInfo.getFlags());
		ret._tsaTokenData = p;
		ret._pageIndex = tsaTokenInfo.getVersion();
		ret._x = tsaTokenInfo.getX();
		ret._y = tsaTokenInfo.getY();
		ret._width = tsaTokenInfo.getWidth();
		ret._height = tsaTokenInfo.getHeight();

		return ret;
	}
	
	/**
	 * Appends matching record indices to the caller's vector without clearing it, and returns how
	 * many were added by this call.
	 */
	public int getTSAMarkDataIds(@SuppressWarnings("rawtypes") Vector list) {
		int ret = 0;

		SignRecordStore signRecordList = document.getTokenList();

		int cnt = signRecordList.getRecordCount();
		for (int i = 0; i < cnt; i++) {
			if (signRecordList.getRecord(i).getType() == 101000) {
				ret++;
				list.add(i);
			}
		}
		return ret;
	}
	
	/**
	 * Adds each signature's hash algorithm value, in signatureInfos order, rather than an index.
	 */
	public int getSignatureIds(@SuppressWarnings("rawtypes") Vector list) {
		int ret = 0;

		for (TsaSignatureInfo signatureInfo : document.signatureInfos) {
			list.add(signatureInfo.getHashAlgorithm());

			ret++;
		}

		return ret;
	}
	
	public byte[] getSignatureData(int signatureID) {
		byte[] ret = null;

		TsaResponse response = document.tsaResponses.get(signatureID);
		if (response == null)
			return ret;

		ret = response.getToken();

		return ret;
	}

	/**
	 * Rebuilds a buffer whose length is the stored response's nonce value; null when the lookup
	 * gives no response.
	 */
	public ByteBuffer getSignatureOriginalData(int signatureID) {
		ByteBuffer ret = null;

		TsaResponse response = document.tsaResponses.get(signatureID);
		if (response == null)
			return ret;

		ret = document.buildBuffer(response.getNonce());

		return ret;
	}

	public int getUserDictionary(int id) {
		return document.getObjectId(id);
	}
	
	public int createUserDictionary() {
		return document.newObjectId();
	}
	
	/**
	 * Returns false when no object exists for id; otherwise the map's own put result.
	 */
	public boolean setValue(int id, String key, String value) {
		boolean ret = false;

		TextMapToken m = document.getObject(id);
		if (m != null)
			ret = m.put(key, value);

		return ret;
	}
	
	public String getValue(int id, String key) {
		String ret = null;

		TextMapToken m = document.getObject(id);
		if (m != null)
			ret = m.get(key);

		return ret;
	}
	
	/**
	 * Any exception from setObjectId is reported as false.
	 */
	public boolean addUserDictionary(int id, int keypad) {
		boolean ret = false;
		try {
			ret = document.setObjectId(id, keypad);
		} catch (Exception e) {
		}
		return ret;
	}
	
	public boolean checkTSAToken()
	{
		return document.findToken();
	}
	
	/**
	 * Returns a context with zero position and size, or null if the content buffer cannot be
	 * built.
	 */
	public OZTSAGenerateContext addTextBox(int pageIndex)
	{
		OZTSAGenerateContext ret = null;
		
		int PDFContentSize = document.getTokenList().getEndOffset();

    	try
		{
    		ByteBuffer buf = document.buildBuffer(PDFContentSize);
    		ret = new OZTSAGenerateContext(this, buf, PDFContentSize, 0, 0 , 0, 0, 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns the payload length rather than a record index, which OZTSAGenerateContext adds to
	 * its running offset; -1 without a token or when appending fails. makeStream runs outside the
	 * try, so its exceptions reach the caller.
	 */
	public int addTextBox(int dataSize, OZPDFTextBox data, int pageIndex, int posX, int posY, int width, int height)
	{
		int ret = -1;
		
		if (!document.isTokenPresent())
			return ret;
		
		byte[] p = OZTextBoxData.makeStream(data, dataSize, pageIndex, posX, posY, width, height);
		try
		{
			document.getTokenList().appendRecord(201000, p.length, p);
			ret = p.length;
		}
		catch(Exception e)
		{
		}
		
		return ret;
	}	
	
	public ArrayList getOZTextBoxDatas() {
		
		if (document == null && document.textBoxes == null) {
			return null;
		}
		else
		{
			// Returns the document's own list, so changes by the caller affect the document.
			return document.textBoxes;
		}

	}
	
	/**
	 * Gives 0 when there is no token list.
	 */
	public int getDataListStreamEndOffset() {
		
		if (document == null || document.getTokenList() == null)
		{
			return 0;
		}
		else
		{
			return document.getTokenList().getEndOffset();
		}
	}
}
