/*
 * Routes an in-game purchase, picked by an index 0–11, to one of several carrier billing SDKs and
 * records the outcome in static state that the game polls. The constructor stores the singleton
 * and detects the carrier from the SIM. The static Pay(int) then calls the matching Pay_* method,
 * which sets isbuy, stores the product code in static fields and starts a thread whose run()
 * dispatches on SDK_TYPE to a SendSms_* method. Each SendSms_* posts the SDK call to the static
 * Handler, and the result callbacks set SEND_STATE, increment send_OK_like and clear isbuy.
 * Lifecycle calls are forwarded to the detected carrier's SDK, and a RecordStore named "Bank"
 * persists an integer counter.
 */
package org.melritra.lib;

import android.api.rms.RecordStore;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.spe.jidi.listener.PPAgent;
import com.unicom.dcLoader.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SmsSDK implements Runnable{
	
	/**空*/
	private static final int Providers_FREE=-1;
	/**未知号码*/
	private static final int REC_NONE = 0;
	/**中国移动*/
	private static final int Providers_MM=1;
	/**中国联通*/
	private static final int Providers_LT=2;
	/**中国电信*/
	private static final int Providers_DX=3;
	/**中国移动*/
	private static final int Providers_YD=4;
		
	
	/**
	 * States reported through getMessageState; SEND_CANCLE and SEND_FAIL both have the value 2.
	 */
	private static final int SEND_CANCLE = 2;	
	private static final int SEND_SUCCESS = 1;
	private static final int SEND_FAIL = 2;
	
	
	/**
	 * Selects the SendSms_* branch in run(). These are numbered separately from the Providers_*
	 * constants, so Providers_DX (3) maps to SDK_TYPE_DX (1).
	 */
	private static final int SDK_TYPE_DX=1;
	private static final int SDK_TYPE_LT=2;
	private static final int SDK_TYPE_YD=3;
	private static final int SDK_TYPE_MM=4;
	
		
	/**
	 * new Handler() binds to the Looper of the thread that first initializes this class, so the
	 * posted SDK calls run there rather than on the worker thread started by Pay_*.
	 */
	private static  Handler handler = new Handler();      
    
	/**
	 * Shared request fields: Pay_* writes them before starting the thread, and SendSms_* reads
	 * them later when its posted Runnable runs.
	 */
	private static String PAY_Name;
	private static String PAY_Code;
	private static String PAY_SMS;
	private static String PAY_Money;
	private static String PAY_Help;
	private static String PAY_Tel;
    private static String PAY_SUCCESS_About;
    /**
     * Set by Pay(int) and used only by SendSms_YD to index YD_MONEY.
     */
    private static int BUY_ID;
    private static int PAY_ID;
    private static int SDK_TYPE;
        
    
    private static String appID="YOUR_MM_APP_ID"; //商家应用id
	private static String appKEY="YOUR_MM_APP_KEY";//商家验证秘钥
    /**
     * Per-product tables, all indexed by the same purchase ID; an ID outside 0–11 throws
     * ArrayIndexOutOfBoundsException in Pay(int). Each MM_CODE entry is appID plus a two-digit
     * suffix, so ID 0 gives appID+"01".
     */
    private static String[] MM_CODE={appID+"01",appID+"02",appID+"03",appID+"04",appID+"05",appID+"06",appID+"07",appID+"08",appID+"09",appID+"10",appID+"11",appID+"12"};
    private static String[] YD_CODE={"001","002","003","004","005","006","007","008","009","010","011","012"};
    private static String[] LT_SMS={"001","002","003","004","005","006","007","008","009","010","011","012"};
    private static String[] DX_code={"TOOL1","TOOL2","TOOL3","TOOL4","TOOL5","TOOL6","TOOL7","TOOL8","TOOL9","TOOL10","TOOL11","TOOL12"};
    private static String[] DX_NAME={"钻石大礼包","钻石礼包","钻石小礼包","钻石兑换","vip1","vip2","vip3","vip4","vip5","一键满级","钻石小小包","清除时间"};
    
    
    /**
     * Amount passed to PPAgent.pay for each BUY_ID, so ID 4 sends 100.
     */
    private int[] YD_MONEY={2000,1400,600,400,100,100,100,200,600,600,10,10};
	
	/**
	 * Type returned for the codes marked with that carrier's comment and also the fallback when
	 * detection fails. It is Providers_YD, so those devices go through PPAgent.
	 */
	private	static int MMorYD=Providers_YD;//号码多用
	
	/**
	 * Stays REC_NONE until the first constructor runs; the lifecycle switches do nothing while it
	 * is REC_NONE.
	 */
	private static  int ProvidersType=REC_NONE;//运营商标识
		
	
	/**
	 * Remains 0 until a result callback sets it; the game can reset it with setMessageState.
	 */
	private static int SEND_STATE=0;//普通短信当前发送状态
	
	/**
	 * Last constructed instance; Pay(int) calls through it, so an SmsSDK must exist before any
	 * purchase.
	 */
	private static SmsSDK instance;
	
	/**
	 * Allows one purchase at a time. Pay_* sets it, and the LT, DX and YD result callbacks clear
	 * it.
	 */
	private static boolean isbuy=false;
	
	
	/**短信是否确定发送*/
	private static int send_OK_like=0;//欠费 待发送
	
	/**初始化所有SDK*/
	public static void InitSDK(){
		// Dispatches on ProvidersType, so it must be called after the constructor has detected the
		// carrier.
		switch(ProvidersType){
		case Providers_YD:
			InitSDK_YD();
			break;
		case Providers_MM:
			InitSDK_MM();
			break;
		case Providers_LT:				
			InitSDK_LT();
			break;
		case Providers_DX:
			InitSDK_DX();
			break;
		default:
			break;
		}
	}
	/**暂停所有SDK*/
	public static void PauseSDK(){
		switch(ProvidersType){
		case Providers_YD:
			PauseSDK_YD();
			break;
		case Providers_MM:
			PauseSDK_MM();
			break;
		case Providers_LT:				
			PauseSDK_LT();
			break;
		case Providers_DX:
			PauseSDK_DX();
			break;
		default:
			break;
		}
	}	
	/**恢复所有SDK*/
	public static void ResumeSDK(){
		switch(ProvidersType){
		case Providers_YD:
			ResumeSDK_YD();
			break;
		case Providers_MM:
			ResumeSDK_MM();
			break;
		case Providers_LT:				
			ResumeSDK_LT();
			break;
		case Providers_DX:
			ResumeSDK_DX();
			break;
		default:
			break;
		}
	}	
	/**摧毁所有SDK*/
	public static void DestroySDK(){
		switch(ProvidersType){
		case Providers_YD:
			DestroySDK_YD();
			break;
		case Providers_MM:
			DestroySDK_MM();
			break;
		case Providers_LT:				
			DestroySDK_LT();
			break;
		case Providers_DX:
			DestroySDK_DX();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Because CheckTelNumber only queries telephony while the type is still REC_NONE, later
	 * instances reuse the first detection.
	 */
	public SmsSDK(){
		instance=this;
		CheckTelNumber();
	}	
	
	private static void CheckTelNumber(){		
		if(ProvidersType==REC_NONE){
			ProvidersType=getMobileType(Cocos2dxActivity.getContext());
		}
	}
	
    /*************************************中国移动**********************************************/
	public static void InitSDK_MM(){
		
	}
	public static void PauseSDK_MM(){
		
	}
	public static void ResumeSDK_MM(){
		
	}	
	public static void DestroySDK_MM(){
		
	}	
	public void SendSms_MM(){
	
	}
	
	/**
	 * A request made while isbuy is true is dropped silently, with no callback and no state
	 * change; the other Pay_* methods follow the same rule.
	 */
	public void Pay_MM(final String code){
		if (isbuy==true){
			
		}else
		{
			isbuy=true;
			// These are static fields assigned through this, so every instance shares them.
			this.PAY_Code=code;
			this.SDK_TYPE=SDK_TYPE_MM;
			// The worker thread only runs run(), which for LT, DX and YD just posts to the
			// handler.
			new Thread(this).start();
		}
	}
	
    /*************************************中国联通**********************************************/
	public static void InitSDK_LT(){
	}
	
	public static void PauseSDK_LT(){
		Utils.getInstances().onPause(Cocos2dxActivity.getContext());
	}
	public static void ResumeSDK_LT(){
		
		Utils.getInstances().onResume(Cocos2dxActivity.getContext());
	}	
	
	public static void DestroySDK_LT(){
		
	}	
	
	public static class PayResultListener implements Utils.UnipayPayResultListener{

		@Override
		public void PayResult(String code, int result, int resultCode, String message) {
			// Results 1 and 21 count as success. Values other than 1, 2, 3 and 21 leave SEND_STATE
			// unchanged but still clear isbuy.
			if(result==21||result==1){
				send_OK_like++;
				SEND_STATE=SEND_SUCCESS;
				Toast.makeText(Cocos2dxActivity.getContext(),"支付成功", 1000).show();					
			}else if(result==2){
				SEND_STATE=SEND_FAIL;
				Toast.makeText(Cocos2dxActivity.getContext(),"支付失败", 1000).show();
				
			}else if(result==3){
				SEND_STATE=SEND_CANCLE;
				Toast.makeText(Cocos2dxActivity.getContext(),"支付取消", 1000).show();
			}
			isbuy=false;			
		}		
	}
	
	public void SendSms_LT(){
	
		// The Unicom pay call runs on the handler's thread, not on the worker thread.
		handler.post(new Runnable() {          
            public void run() {             
            	 //普通计费接口调用
				Utils.getInstances().pay(Cocos2dxActivity.getContext(), PAY_SMS, new PayResultListener());
			}
            });
	}
	
	public void Pay_LT(final String sms){
		if (isbuy==true){
			
		}else
		{
			isbuy=true;
			this.PAY_SMS=sms;
			this.SDK_TYPE=SDK_TYPE_LT;
			
			new Thread(this).start();	
		}
	}
	
	/*********************************中国电信*****************************************/
	
	public static void InitSDK_DX(){
		EgamePay.init(Cocos2dxActivity.getContext());
	}	
	public static void PauseSDK_DX(){
		EgameAgent.onPause(Cocos2dxActivity.getContext());
	}	
	public static void ResumeSDK_DX(){
		EgameAgent.onResume(Cocos2dxActivity.getContext());
	}	
	public static void DestroySDK_DX(){
		
	}	
	
	public void SendSms_DX(){
		handler.post(new Runnable() {          
            public void run() {            				
				try {
					Thread.sleep(300);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}		
				
				 // The product alias and name come from Pay_DX; for ID 0 they are "TOOL1" and
				 // DX_NAME[0].
				 HashMap<String,String> payParams = new HashMap<String,String>();  
				 payParams.put("toolsAlias", PAY_Code);
	             payParams.put("toolsName", PAY_Name);
	             
	              EgamePay.pay(Cocos2dxActivity.getContext(), payParams, new EgamePayListener() {  
					            @Override  
					            public void paySuccess(Map<String,String> params) { 
					            	// Each of the three callbacks clears isbuy so that the next
					            	// purchase can start.
					            	send_OK_like++;
									SEND_STATE=SEND_SUCCESS;
									isbuy=false;
					            }  
					            @Override  
					            public void payFailed(Map<String,String> params, int errorCode) {  
					                SEND_STATE=SEND_FAIL;
									isbuy=false;
									System.out.println("qsgbw---"+" arg1= "+errorCode);
					            }  
					            @Override  
					            public void payCancel(Map<String,String> params) {  
					                SEND_STATE=SEND_CANCLE;
					                isbuy=false;
					            }  
	              });
			}
        });        
	}	
	
	public void Pay_DX(final String name,final String code){		
		if (isbuy==true){
			
		}else
		{
			isbuy=true;
			this.PAY_Name=name;
			this.PAY_Code=code;
			this.SDK_TYPE=SDK_TYPE_DX;
			new Thread(this).start();		
		}
	}
	
	/*************************************中国移动*****************************************/
	public static void InitSDK_YD(){
		
	}
	
	public static void PauseSDK_YD(){
		
	}
	
	public static void ResumeSDK_YD(){
		
	}
	
	public static void DestroySDK_YD(){
		
	}
	
	public void SendSms_YD(){
		handler.post(new Runnable() {          
            public void run() {                
            	// The result arrives as a Message whose Bundle holds an int "code": 0 counts as
            	// success and any other value as failure. The item code is PAY_Code appended to a
            	// fixed prefix, and the amount is YD_MONEY[BUY_ID].
            	PPAgent.pay(Cocos2dxActivity.getContext(), new Handler() { 
            		
                    public void handleMessage(Message msg) { 
                        Bundle b = msg.getData();
                        if(b != null){
                        	int code=b.getInt("code");   
                        	if(code==0){
                            	send_OK_like++;
                            	SEND_STATE=SEND_SUCCESS;
                            }else {
								SEND_STATE=SEND_FAIL;	
							}									
                        	isbuy=false;						                       	
                        	
                        }
                        
                    }
                    
                }, "HH00014AH"+PAY_Code, YD_MONEY[BUY_ID], null, true);                             
            }
    	});
		
	}	
	
	public void Pay_YD(final String code){
		if (isbuy==true){
			
		}else
		{
			isbuy=true;
			this.PAY_Code=code;
			this.SDK_TYPE=SDK_TYPE_YD;
			new Thread(this).start();	
		}
	}
	

	/********************************统一*******************/
	
	@Override
	public void run() {
		// An SDK_TYPE that matches no case makes the thread end without doing anything.
		switch(SDK_TYPE){
		case SDK_TYPE_DX:
			SendSms_DX();
			break;
		case SDK_TYPE_LT:
			SendSms_LT();
			break;
		case SDK_TYPE_YD:
			SendSms_YD();
			break;
		case SDK_TYPE_MM:
			SendSms_MM();
			break;
		}
		
	}
	
	
	public static int getProviders(){
		return ProvidersType;
	}    
	
	private void Pay(final String Tel,final String code){	
		if (isbuy==true){
			
		}else
		{
			isbuy=true;
			this.PAY_Code=code;
			this.PAY_Tel=Tel;
			this.SDK_TYPE=0;
			new Thread(this).start();
		}
	}   
	
	
	
	/**
	 * Example: ID 2 on Providers_DX calls Pay_DX(DX_NAME[2], "TOOL3"). BUY_ID is written before
	 * the isbuy check, so a dropped request still overwrites it.
	 */
	public static void Pay(int ID){		
		BUY_ID=ID;
		
		switch(ProvidersType){
		case Providers_FREE:
			// Success is recorded synchronously, and isbuy is never touched.
			send_OK_like++;
			SEND_STATE=SEND_SUCCESS;
			break;
		case Providers_MM:
			instance.Pay_MM(MM_CODE[ID]);
			break;
		case Providers_LT:			
			instance.Pay_LT(LT_SMS[ID]);	
			break;
		case Providers_DX:
			instance.Pay_DX(DX_NAME[ID],DX_code[ID]);
			break;
		case Providers_YD:
			instance.Pay_YD(YD_CODE[ID]);
			break;
		}
	}
	
	public int getSendOkLike(){
		return send_OK_like;
	}
	
	/**
	 * Subtracts rather than assigns: a count of 3 followed by setSendOkLike(1) leaves 2.
	 */
	public void setSendOkLike(int sublike){
		send_OK_like=send_OK_like-sublike;
	}
	
    /**
     * True from an accepted Pay_* call until a result callback clears the flag.
     */
    public boolean Messaging(){
    	return isbuy;
    }
    
    public static int getMessageState(){
		return SEND_STATE;
	}  
    
    public static void setMessageState(int state){
    	SEND_STATE=state;
    }    
    
    /**
     * Checks the subscriber ID's operator prefix first and falls back to an exact SIM-operator
     * match only if that found nothing. For example, IMSI "46001…" gives Providers_LT, while an
     * empty IMSI with operator "46003" gives Providers_DX. Any exception, including a null
     * subscriber ID failing on length(), and any unrecognized code yields MMorYD.
     */
    public static int getMobileType(Context context) {
        int type = REC_NONE;
        try {
        	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String subscriberId = telephonyManager.getSubscriberId();            
            if (subscriberId.length() > 0) {
                if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                	//中国移动
                	type = MMorYD;
                } else if (subscriberId.startsWith("46001")) {
                	//中国联通
                	type = Providers_LT;
                } else if (subscriberId.startsWith("46003")) {
                	//中国电信
                	type = Providers_DX;
                }
            }   
            String  simOperator = telephonyManager.getSimOperator();
            // The type==REC_NONE test keeps a match from the subscriber ID from being overridden
            // by the SIM operator.
            if (simOperator.length() > 0&&type==REC_NONE) {
            	if (simOperator.equals("46000") || simOperator.equals("46002")) {
            		//中国移动
            		type = MMorYD;
            	} else if (simOperator.equals("46001")) {
            		//中国联通
            		type = Providers_LT;
            	} else if (simOperator.equals("46003")) {
            		//中国电信
            		type = Providers_DX;
            	}
            }   
            
        } catch (Exception e) {
            type = MMorYD;
        }
        if (type == REC_NONE) {
        	type = MMorYD;
        }        
        return type;
    }
    
	/**
	 * Reads the first int of record 1 in "Bank", the record saveBankMoney writes. Any exception or
	 * an empty store leaves re at 0, so the counter is then set to 0.
	 */
	public void InitBankMoney(){
		int re=0;
		byte[] data = null;
		try {
		RecordStore rs = RecordStore.openRecordStore("Bank", true); 
		if(rs.getNumRecords()>0)
		{
		data = rs.getRecord(1); 
		ByteArrayInputStream bais = new ByteArrayInputStream(data);                
		DataInputStream    dis = new DataInputStream(bais);
		re=dis.readInt();
		bais.close();dis.close();
		}
		rs.closeRecordStore();	
		} catch (Exception e) {
		}
		this.send_OK_like=re;		
	}
	
	/**
	 * Serializes Money as a 4-byte DataOutputStream int. It overwrites record 1 when the store
	 * already holds records and adds a record otherwise. Exceptions are swallowed, and
	 * send_OK_like itself is not changed.
	 */
	public void saveBankMoney(int Money){
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		byte[] data = null;
		try {
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
		dos.writeInt(Money);
		data = baos.toByteArray();
		baos.close();dos.close();
		} catch (Exception e) {
		}
		
		try {
		RecordStore rs = RecordStore.openRecordStore("Bank", true); 
		if(rs.getNumRecords()>0)
		{
		rs.setRecord(1, data, 0, data.length);
		}
		else
		{
		rs.addRecord(data, 0, data.length);
		}
		rs.closeRecordStore();	
		} catch (Exception e) {
		}
	}

}
