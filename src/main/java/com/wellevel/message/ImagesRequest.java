/*
 * Carries a session id and an attachment id as public string fields, set directly by callers.
 */
package com.wellevel.message;

public  class ImagesRequest
{	public String SESSIONID_S;
   public String ATTACHMENT_ID_N;
   
}
