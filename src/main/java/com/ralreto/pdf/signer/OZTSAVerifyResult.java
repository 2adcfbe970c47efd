/*
 * Holds the outcome of one verification: a success flag, an error code from the constants below, a
 * message, and the parsed version, hash algorithm, serial number, generation time and hash data.
 * The setters are protected, so only package code or subclasses fill a result, while callers read
 * it through the public getters.
 */
package com.ralreto.pdf.signer;

public class OZTSAVerifyResult {

	/**
	 * The error codes run from 1001 to 1010 and are not declared in numeric order.
	 */
	public static final int	ERROR_CODE_NOT_ENOUGH_SPACE						= 1006;
	public static final int	ERROR_CODE_PDF_SAVE_ERROR						= 1005;
	public static final int	ERROR_CODE_TSA_SERVER_CONNECTION				= 1003;
	public static final int	ERROR_CODE_TSA_VERIFY_HASH_ERROR				= 1004;
	public static final int	ERROR_CODE_FILENOTFOUND							= 1001;
	public static final int	ERROR_CODE_SOURCEDATA_INVALID					= 1002;
	public static final int	ERROR_CODE_COMPANY_IS_NULL						= 1007;
	public static final int	ERROR_CODE_TSA_VERIFY_CERTIFICATE_ERROR			= 1008;
	public static final int	ERROR_CODE_TSA_PARSE_ERROR						= 1009;
	public static final int	ERROR_CODE_TEXT_PARSE_ERROR						= 1010;
	
	/**
	 * A new result reads as not successful, with error code 0 and a null message, until the
	 * setters run.
	 */
	private boolean success;
	private int	errorCode;
	private String errorMsg;
	
	/**
	 * Version starts at -1 and the text fields at empty strings, so a result whose details were
	 * never set reads as -1 and "" rather than null.
	 */
	private int version = -1;
	private String hashAlgorithm = "";
	private String serialNumber = "";
	private String genTimeString = "";
	private String hashData = "";
	
	protected void setSuccess(boolean isSuccess)
	{
		this.success = isSuccess;
	}
	
	public boolean isSuccess()
	{
		return this.success;
	}
	
	public int getErrorCode()
	{
		return this.errorCode;
	}
	
	public String getErrorMsg()
	{
		return this.errorMsg;
	}
	
	protected void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}
	
	protected void setErrorMsg(String errorMsg)
	{
		this.errorMsg = errorMsg;
	}
	
	public int getVersion()
	{
		return this.version;
	}
	
	protected void setVersion(int version)
	{
		this.version = version;
	}
	
	public String getHashAlgorithm()
	{
		return this.hashAlgorithm;
	}
	
	protected void setHashAlgorithm(String hashAlgorithm)
	{
		this.hashAlgorithm = hashAlgorithm;
	}
	
	public String getSerialNumber()
	{
		return this.serialNumber;
	}
	
	protected void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}
	
	public String getGenTimeString()
	{
		return this.genTimeString;
	}
	
	protected void setGenTimeString(String genTimeString)
	{
		this.genTimeString = genTimeString;
	}
	
	public String getHashData()
	{
		return this.hashData;
	}
	
	protected void setHashData(String hashData)
	{
		this.hashData = hashData;
	}
}
