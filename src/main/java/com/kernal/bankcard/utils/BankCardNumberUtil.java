/*
 * Turns a scanned card number into a BankDetail. getBankDetail first has getNumberWapper split the
 * number into up to five space-separated groups, inserting a space after every four characters
 * when none are present. It then joins the groups without spaces and asks CardNumberLookup, built
 * from the stored activity, for bank name, card name, code and type. newInstance sets the activity
 * that the lookup and the string resources need.
 */
package com.kernal.bankcard.utils;

import android.app.Activity;

import com.kernal.R;
import com.kernal.EncodedStringConstants;
import com.kernal.bankcard.CardNumberLookup;

import java.util.Arrays;

/**银行卡数字解析工具类*/
public class BankCardNumberUtil {

	/**
	 * Used to build CardNumberLookup and to read the unknown-card label; set by newInstance.
	 */
	private Activity activity;

	public static BankCardNumberUtil newInstance(Activity activity){
		BankCardNumberUtil bankCardNumberUtil = new BankCardNumberUtil();
		bankCardNumberUtil.activity = activity;
		return bankCardNumberUtil;
	}
	
	/**将卡号按空格拆分为各段;没有空格时按每4位插入空格(最多取19位)*/
	private NumberWapper getNumberWapper(String cardNums_i){
		NumberWapper wapper = new NumberWapper();
		
		if (cardNums_i == null || "".equals(cardNums_i.trim())) {
			return null;
		}
		
		cardNums_i = cardNums_i.trim();
		// A single element means the number contains no space.
		String[] tmp = cardNums_i.split(" ");
		if (tmp.length == 1) {
			//不足19位时以'\0'补齐,拼接后由trim去掉
			char[] chars = Arrays.copyOf(cardNums_i.toCharArray(), 19);
			// Example: "12345" becomes "1234 5" after trim, giving two groups; four characters or
			// fewer leave one group and return null; characters past the nineteenth are dropped.
			cardNums_i = 
					String.valueOf(
							new char[] {
									chars[0],
									chars[1],
									chars[2],
									chars[3],
									' ',
									chars[4],
									chars[5],
									chars[6],
									chars[7],
									' ',
									chars[8],
									chars[9],
									chars[10],
									chars[11],
									' ',
									chars[12],
									chars[13],
									chars[14],
									chars[15],
									' ',
									chars[16],
									chars[17],
									chars[18]}).trim();
		}
		
		// Segments after the fifth are ignored.
		String[] str = cardNums_i.split(" ");
		//少于2段时视为无效
		if(str.length < 2){
			return null;
		}
		wapper.setGroup0(str[0]);
		wapper.setGroup1(str[1]);
		if(str.length > 2){
	        wapper.setGroup2(str[2]);	
		}
		if(str.length > 3){
		   wapper.setGroup3(str[3]);
		}
		if(str.length > 4){
		   wapper.setGroup4(str[4]);
		}
		return wapper;
	}

	/**返回银行卡详细信息*/
	public BankDetail getBankDetail(String cardNumer){
		BankDetail bankDetail = new BankDetail();
		NumberWapper numberWapper = getNumberWapper(cardNumer);
		if(numberWapper == null){
			return bankDetail;
		}
		// The bare number used for lookup is the groups joined with any remaining spaces stripped.
		String cardNum = 
				new StringBuffer()
				.append(numberWapper.getGroup0())
				.append(numberWapper.getGroup1())
				.append(numberWapper.getGroup2())
				.append(numberWapper.getGroup3())
				.append(numberWapper.getGroup4())
				.toString()
				.replace(" ","");
		if(!"".equals(cardNum)){
		    CardNumberLookup cardNumberLookup = new CardNumberLookup(activity);
		    String[] info = cardNumberLookup.lookup(EncodedStringConstants.encodedValue,cardNum);
		    // An empty result leaves every field unset, card number included.
		    if(info.length == 0){
		    	return bankDetail;
		    }
			// info is read as bank name at 0, card name at 1, bank code at 2 and card type at 3.
			String bankName = info[0].trim();
			// An empty or "-1" name means unrecognised; only the localised unknown label and the
			// card number are stored.
			if (bankName.equals("")){
				bankName = activity.getResources().getString(R.string.unknow_card_type);
			}else if(bankName.equals("-1")){
				bankName = activity.getResources().getString(R.string.unknow_card_type);
			}else{
				String bankCode = info[2];
				String cardName = info[1];
				String cardType = info[3];
				//保存银行卡信息;
				bankDetail.setBankName(bankName);
				bankDetail.setBankCode(bankCode);
				bankDetail.setCardName(cardName);
				bankDetail.setCardType(cardType);
			}
			bankDetail.setBankName(bankName);
			//保存卡号信息;
			bankDetail.setCardNumber(cardNumer == null ? null : cardNumer.trim().replace(" ",""));
		}else{
			return bankDetail;
		}
		return bankDetail;
	}
	
}
