/*
 * Responds to a broadcast by loading the license text and parsing it into the authMode field. The
 * text comes from the AndroidWT/BankCard/authmode.lsc file in external storage when that file
 * exists, and otherwise from the bundled asset bankcard/authmode.lsc. When the license contains
 * mode "14", WriteNewStartTimeToLSC runs the text through common.getDesPassword and moves the
 * StartDate of each PRJMode element forward to today, unless the stored date is later. It then
 * sends the result back through the same call and writes it to the storage file. The rewrite reads
 * stored dates from the authMode field, so onReceive must parse before calling it.
 */
package com.kernal.bankcard.lisence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.kernal.bankcard.AuthModeParser;
import com.kernal.bankcard.AuthMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**收到广播时更新时间授权license的起始日期*/
public class DataChangeReceiver extends BroadcastReceiver {
	
	/**
	 * Replaced in onReceive by the parsed license; WriteNewStartTimeToLSC reads its dates array by
	 * the position of each Product element.
	 */
	private AuthMode authMode = new AuthMode();
	private AuthModeParser authModeParser = new AuthModeParser();
	private Common common = new Common();
	//存放基于时间的授权文件路径
	private  String authmodePath = common.getSDPath() + "/AndroidWT/BankCard/";
	/**
	 * Parent directory, created before authmodePath so both levels exist before any read or write.
	 */
	private  String rootPath = common.getSDPath() + "/AndroidWT/";
	private Context appContext;
	
	/**
	 * This context, not the one handed to onReceive, supplies the asset manager for the fallback
	 * read.
	 */
	public DataChangeReceiver(Context c){
		appContext = c;
	}
	

		@Override
		public void onReceive(Context context, Intent intent) {
			// The storage file is tried first, so a start date rewritten on an earlier broadcast
			// is the one read back.
			String result = readSDCardFile();
			if(result == null){
				result = this.readAssetFile(appContext.getAssets(),"bankcard/authmode.lsc");
			}

			authMode = authModeParser.parse(result);
			// Only license text that was actually found and lists mode "14" is rewritten.
			if (result != null) {//判断当前license是否包含模式14,若是,修改其起始日期(startDate)
				if(authMode.hasMode("14")){
					WriteNewStartTimeToLSC(result,14);
				}
			}
		}
		
	
	/**  如果是时间授权版,修改其起始日期*/
	private void WriteNewStartTimeToLSC(String license, int WTDCMode) {
		AuthMode authMode_tmp = new AuthMode();
		Common common = new Common();
		try {
			// The same call with the same second argument is applied again to the edited XML
			// before it is written.
			license = common.getDesPassword(license,"wtversion5_5");
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();  
			Document document = builder.parse(new ByteArrayInputStream(license.getBytes("UTF-8")));  
			Element root = document.getDocumentElement(); 
			NodeList nodeList = root.getElementsByTagName("Product");  //authmode.lsc的信息
			for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
		    if (node.getNodeName().equals("Product")) {  //授权集合
		    	if (WTDCMode == 14) {
		    		NodeList nl = node.getChildNodes();  
					for (int j = 0; j < nl.getLength(); j++) {
						Node n = nl.item(j);
						if(n.getNodeName().equals("PRJMode")){
							NamedNodeMap attrs = n.getAttributes();  
							Node startDate = attrs.getNamedItem("StartDate");
							// PRJMode elements whose StartDate is missing or empty are left
							// unchanged.
							if (startDate != null && startDate.getNodeValue() != null && !startDate.getNodeValue().equals("")) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								String oldData_tmp = authMode.dates[i];  //读取的起始日期
								// Formatting today and parsing it back gives midnight of today, so
								// dates compare by whole days; a stored start equal to today gives
								// zero and counts as not later.
								String newData_tmp = sdf.format(new Date());
								Calendar currDate = new GregorianCalendar();
								Calendar startDate_tmp = new GregorianCalendar();
								try {
									currDate.setTime(sdf.parse(newData_tmp));
									startDate_tmp.setTime(sdf.parse(oldData_tmp));
								} catch (ParseException e) {
									e.printStackTrace();
								}

								long deayDate = currDate.getTimeInMillis() - startDate_tmp.getTimeInMillis();  //当前系统时间和文件中的起始时间相差的毫秒数
								// Example: a stored start one day after today gives a negative
								// difference and keeps the stored text; a start in the past is
								// replaced by today.
								if (deayDate >= 0){  //当前系统日期是否不早于起始日期
									startDate.setNodeValue(newData_tmp);  //起始时间取当前系统日期
								}else{
									startDate.setNodeValue(oldData_tmp);
								}
							}
						}
					}
		    	}
		    }
		    }
            // Serialises the edited DOM to a string so it can be passed back through
            // getDesPassword.
            StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();  
			DOMSource source = new DOMSource(document); 
		    transformer.transform(source,result);  
			File authFilePath = new File(rootPath);
			//判断权限文件存放的目录是否存在
			if (!authFilePath.exists()) {
				//如果不存在,则创建目录
				authFilePath.mkdirs();
			}
			File authmodePath_tmp = new File(authmodePath);
			//判断权限文件存放的目录是否存在
			if (!authmodePath_tmp.exists()) {
				//如果不存在,则创建目录
				authmodePath_tmp.mkdirs();
			}
			//创建写文件
			File newFile = new File(authmodePath + "/authmode.lsc");
			if(newFile.exists()){//创建新文件
				newFile.delete();
				newFile.createNewFile();
			}
			String licenseCipherStr = result.getWriter().toString();
			licenseCipherStr = common.getDesPassword(licenseCipherStr,"wtversion5_5");
			FileOutputStream outStream = new FileOutputStream(authmodePath + "/authmode.lsc");
	   		// getBytes here and new String in both readers use the platform default charset.
	   		outStream.write(new StringBuffer().append(licenseCipherStr).toString().getBytes());
	   		outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**从asset中读取license*/
    private String readAssetFile(AssetManager am,String path){
		InputStream is;
		String result = null;
		try {
			is = am.open(path);
			 //获取文件的字节数
			int lenght = is.available();
			//创建byte数组
			 byte[]  buffer = new byte[lenght];
			//将文件中的数据读到byte数组中
			 is.read(buffer);
			 is.close();
			 result = new String(buffer);
		} catch (IOException e) {
		} catch (Exception e) {
		}
		 // Null when the asset cannot be opened or read; onReceive hands that on to the parser.
		 return result;
	}
    
	/**
	 * Creates the AndroidWT and BankCard directories if needed, then returns the stored license
	 * text, or null when the file is absent or any step throws.
	 */
	private String readSDCardFile(){
		FileInputStream is;
		String result = null;
		try {
			File authFilePath = new File(rootPath);
			//判断权限文件存放的目录是否存在
			if (!authFilePath.exists()) {
				//如果不存在,则创建目录
				authFilePath.mkdirs();
			}
			File authmodePath_tmp = new File(authmodePath);
			//判断权限文件存放的目录是否存在
			if (!authmodePath_tmp.exists()) {
				//如果不存在,则创建目录
				authmodePath_tmp.mkdirs();
			}
			
			File newFile = new File(authmodePath + "authmode.lsc");
			if(newFile.exists()){
				is = new FileInputStream(authmodePath + "authmode.lsc");
				 //获取文件的字节数
				int lenght = is.available();
				//创建byte数组
				 byte[]  buffer = new byte[lenght];
				//将文件中的数据读到byte数组中
				 is.read(buffer);
				 is.close();
				 result = new String(buffer);
			}
			
		} catch (Exception e) {
		}
		return result;
	}

}
