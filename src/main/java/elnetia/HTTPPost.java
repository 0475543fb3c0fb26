/*
 * Sends one POST request to a fixed ad server with the app id and a request code as headers, reads
 * the whole response body, and returns the value of one response header. A single shared instance
 * is created on first use.
 */
package elnetia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HTTPPost {
	private static HTTPPost instance;
	private  String url = "http://ads-vendor.example/vAppAdsController";
	
	public static HTTPPost instanse(){
		if(instance==null){
			instance=new HTTPPost();
		}
		return instance;
	}
	

	public String HttpByPost() {
		try {
		HttpConnection httpConn=null;
		InputStream iStrm =null;
		OutputStream oStrm=null;
	    String posResult="";
	    try{
	    	httpConn = (HttpConnection)Connector.open(url);
	        httpConn.setRequestMethod(HttpConnection.POST);
	        httpConn.setRequestProperty("smAppId",ConfigValue.smAppId);
	        httpConn.setRequestProperty("RequestCode", "get");
	       oStrm= httpConn.openOutputStream();
	        StringBuffer buffer = new StringBuffer();
	        iStrm = httpConn.openDataInputStream();
            int ch;
            // Reads one byte at a time until end of stream; each byte becomes one char.
            while ((ch = iStrm.read()) != -1) {
            	buffer.append((char) ch);

            }
            // getHeaderField gives null when the header is absent, so callers must handle null.
            posResult=httpConn.getHeaderField("VservAppAdsEnabled");
	       
	    }finally{
	    	if(iStrm!=null){
	    		iStrm.close();
	    	}
	    	if(oStrm!=null){
	    		oStrm.close();
	    	}
	    	if(httpConn!=null){
	    		httpConn.close();
	    	}
	    }
			return posResult;
		} catch (IOException e) {
			throw rethrow(e);
		}
	}
	
	/** Rethrows a checked exception without declaring it */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets the checked IOException leave HttpByPost without a throws
		// clause; callers still receive it at run time.
		throw (T) thrown;
	}
	
}
