/*
 * Collects the settings for one timestamp-signing request: a target URL and company name fixed at
 * construction, requester and document details, a server selector and verification method,
 * free-form request and text-box options, and an optional form marker position. Values are only
 * stored; the checks applied are that setFormMarkerPos replaces out-of-range geometry with
 * defaults and that the option setters drop null or empty keys. The boxed position getters stay
 * null until setFormMarkerPos has run, so a reader can tell an unset position from zero.
 */
package com.ralreto.pdf.signer;

import java.util.Collection;
import java.util.LinkedHashMap;

public class OZPDFSignOptions {

    /**
     * Values for setTSAServerSeparation; a new object starts at TSASERVER_NOTSET, which is 0.
     */
    public final static int TSASERVER_NOTSET				= 0;
    public final static int TSASERVER_ENOTE					= 1;
    public final static int TSASERVER_KFTC					= 2;
    public final static int TSASERVER_KOSCOM				= 3;
    public final static int TSASERVER_LGCNS					= 4;
    public final static int TSASERVER_HANAINS				= 5;
    public final static int TSASERVER_DCARQUEST             = 5;


    /**
     * Values for setTSAMethod; the default is TSAMETHOD_VERIFY_CERTIFICATE.
     */
    public final static int TSAMETHOD_VERIFY_CERTIFICATE	= 0;

    public final static int TSAMETHOD_VERIFY_SIGNED_DATA    = 1;

    /**
     * Defaults to true until setCertRequest changes it.
     */
    private boolean certRequest = true;

    /**
     * Starts at 0 and is stored without any bound.
     */
    private int tryCount = 0;

    private int tsaServerSeparation = TSASERVER_NOTSET;

    private int tsaMethod = TSAMETHOD_VERIFY_CERTIFICATE;

    private String url = null;

    private String companyName = null;

    private String requesterName = null;
    private String authenticateKey = null;
    private String grpCode = null;
    private String idn = null;
    private String hashAlg = null;
    private String policy = null;
    private String documentID = null;
    private String documentType = null;
    private String departmentName = null;
    private String departmentNumber = null;
    private String employeeName = null;
    private String employeeNumber = null;

    /**
     * Both maps stay null until the first option with a usable key is set, which is why their
     * getters can return null.
     */
    private LinkedHashMap reqOptions = null;
    private LinkedHashMap textBoxOptions = null;
    private Integer pageIdx = null;
    private Integer posX = null;
    private Integer posY = null;
    private Integer width = null;
    private Integer height = null;


    /**
     * url and companyName have no setters, so they are fixed for the life of the object.
     */
    public OZPDFSignOptions(String url, String companyName) {
    	this.url = url;
    	this.companyName = companyName;
    }
    
    public String getDepartmentName() {
		return departmentName;
	}
    
    public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
    
    public String getDepartmentNumber() {
		return departmentNumber;
	}
	public void setDepartmentNumber(String departmentNumber) {
		this.departmentNumber = departmentNumber;
	}
	
	public String getDocumentID() {
		return documentID;
	}
	public void setDocumentID(String documentID) {
		this.documentID = documentID;
	}
	
	public String getDocumentType() {
		return documentType;
	}
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getEmployeeName() {
		return employeeName;
	}
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
	
	public String getEmployeeNumber() {
		return employeeNumber;
	}
	public void setEmployeeNumber(String employeeNumber) {
		this.employeeNumber = employeeNumber;
	}
	
	public String getCompanyName() {
		return companyName;
	}
	
	public String getUrl() {
		return url;
	}
	
	public boolean isCertRequest() {
		return certRequest;
	}
	public void setCertRequest(boolean certRequest) {
		this.certRequest = certRequest;
	}
	

	/**
	 * Negative coordinates become 0, and a width or height outside 10..500 becomes 248; for
	 * example (-5, 40, 600, 10) is stored as (0, 40, 248, 10). pageIdx is stored unchecked.
	 */
	public void setFormMarkerPos(int pageIdx, int posX, int posY, int width,  int height) {
		final int DEFAULT_POS = 0;
		final int DEFAULT_WIDTH = 248;
		final int DEFAULT_HEIGHT = 248;
		
		if (posX < 0)
			posX = DEFAULT_POS;
		if (posY < 0)
			posY = DEFAULT_POS;
		if (width < 10 || width > 500)
			width = DEFAULT_WIDTH;
		if (height < 10 || height > 500)
			height = DEFAULT_HEIGHT;
		
		this.pageIdx = pageIdx;
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;
	}

    
    public Integer getPageIdx() {
		return pageIdx;
	}
    public Integer getPosX() {
		return posX;
	}
    
    public Integer getPosY() {
    	return posY;
    }

    public Integer getWidth() {
    	return width;
    }

    public Integer getHeight() {
    	return height;
    }
    
	public void setPolicy(String policy) {
    	this.policy = policy;
    }
    
    public String getPolicy() {
    	return policy;
    }
    
    public void setHashAlg(String hashAlg) {
    	this.hashAlg = hashAlg;
    }
    
    public String getHashAlg() {
    	return hashAlg;
    }
    
    public void setTryCount(int tryCount) {
    	this.tryCount = tryCount;
    }
    
    public int getTryCount() {
    	return tryCount;
    }
    
    public String getIDN() {
    	return idn;
    }

    public void setIDN(String idn) {
    	this.idn = idn;
    }
    
    public String getAuthenticateKey() {
    	return authenticateKey;
    }

    public void setAuthenticateKey(String authenticateKey) {
    	this.authenticateKey = authenticateKey;
    }
    
    public String getRequesterName() {
    	return requesterName;
    }

    public void setRequesterName(String requesterName) {
    	this.requesterName = requesterName;
    }
    
    public String getGrpCode() {
    	return grpCode;
    }

    public void setGrpCode(String grpCode) {
    	this.grpCode = grpCode;
    }
    
    public int getTSAServerSeparation() {
        return tsaServerSeparation;
    }
    public void setTSAServerSeparation(int tsaServerSeparation) {
        this.tsaServerSeparation = tsaServerSeparation;
    }
    
    public int getTSAMethod() {
    	return tsaMethod;
    }

    public void setTSAMethod(int tsaMethod) {
    	this.tsaMethod = tsaMethod;
    }

    /**
     * Null or empty keys are ignored. Setting an existing key replaces its value but keeps its
     * first position, because LinkedHashMap keeps insertion order.
     */
    public void setReqOption(String key, String val) {
    	if(key == null || key.isEmpty()) {
    		return;
    	}
    	
    	if (reqOptions == null) {
    		reqOptions = new LinkedHashMap<String, String>();
    	}
    	
    	reqOptions.put(key, val);
    }
    
    /**
     * Returns null for a null key, before any option is set, or for an unknown key.
     */
    public String getReqOption(String key) {
    	String ret = null;
    	if(key == null) {
    		return ret;
    	}
    	
    	if(reqOptions == null) {
    		return ret;
    	}
    	
    	ret = (String)reqOptions.get(key);
    	
    	return ret;
    }
    
    /**
     * Returns null, not an empty array, when no option has been set; otherwise the keys in
     * first-insertion order.
     */
    public String[] getReqOptionKeys() {
    	String[] ret = null;
    	
    	if (reqOptions != null) {
    		Collection<String> keys = reqOptions.keySet();
    		ret = new String[keys.size()];
    		keys.toArray(ret);
    	}
    	
    	return ret;
    }
    
    /**
     * Follows the same rules as the request options, in a separate map.
     */
    public void setTextBoxOption(String key, String val) {
    	if(key == null || key.isEmpty()) {
    		return;
    	}
    	
    	if (textBoxOptions == null) {
    		textBoxOptions = new LinkedHashMap<String, String>();
    	}
    	
    	textBoxOptions.put(key, val);
    }
    
    public String getTextBoxOption(String key) {
    	String ret = null;
    	if(key == null) {
    		return ret;
    	}
    	
    	if(textBoxOptions == null) {
    		return ret;
    	}
    	
    	ret = (String)textBoxOptions.get(key);
    	
    	return ret;
    }
    
    public String[] getTextBoxOptionKeys() {
    	String[] ret = null;
    	
    	if (textBoxOptions != null) {
    		Collection<String> keys = textBoxOptions.keySet();
    		ret = new String[keys.size()];
    		keys.toArray(ret);
    	}
    	
    	return ret;
    }
}
