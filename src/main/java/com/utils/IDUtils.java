/*
 * Validates 15- or 18-character identity numbers with a weighted mod-11 check character and
 * extracts the birth date and sex. getDataByNo widens a 15-character number through uptoeighteen,
 * which appends a check character from getVerify. It then recomputes the check itself and compares
 * it with the last character.
 */
package com.utils;

public class IDUtils {
   /**
    * 校验身份证号，返回出生日期和性别
    * @param num
    * @return
    */
   public static String[] getDataByNo(String num){
		// Returns null for null, blank, wrong-length or mismatched input; otherwise it returns the
		// eight characters from index 6 and then "女" or "男".
		String[] data = null;
		if(num==null || num.trim().equals(""))
			return data;//身份证号为空 返回null
		int len = num.length();
		if(len!=15 && len!=18)
			return data;//身份证长度不对 返回null

		if(len==15)//15位转化为18位
			num=uptoeighteen(num);

		int arr[] = {7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2};
		int vi[] = {1,0,88,9,8,7,6,5,4,3,2};

		char[] cs = num.substring(0,17).toCharArray();
		int sum = 0;
		for(int i=0;i<cs.length;i++)
			sum += (cs[i]-'0')*arr[i];
		int temp = sum % 11;
		// A remainder of 2 maps to "X" and the others map through vi: remainder 0 gives "1", 10
		// gives "2". The comparison ignores case, so a trailing x also passes.
		String yx=temp==2?"X":String.valueOf(vi[temp]);
		if(yx.equalsIgnoreCase(num.substring(17,18))){
			data = new String[2];
			//设置生日
			data[0] = num.substring(6,14);
			data[1] = num.substring(14,17);
			// Characters 14 to 16 are parsed as a number; a non-digit there throws
			// NumberFormatException.
			if(Integer.parseInt(data[1])%2==0)//生成性别 奇数为男 偶数为女
				data[1]="女";
			else
				data[1]="男";
			return data;
		}else
			return null;//校验码错误，返回null
	}
   //15位身份证变为18位身份证
	public static String uptoeighteen(String fifteencardid) {
		// "123456" + "19" + the remaining nine characters gives 17 characters, and then one check
		// character is appended.
		String eightcardid = fifteencardid.substring(0,6);//6位
		eightcardid = eightcardid + "19";//8位
		eightcardid = eightcardid + fifteencardid.substring(6, 15);//15位
		eightcardid = eightcardid + getVerify(eightcardid);//18位
		return eightcardid;
	}
	//MOD11
	 public static String getVerify(String eightcardid)
	    {
	    	//加权因子 
	    	int [] wi={7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2,1};
	    	//校验码对应值
	    	int [] vi={1,0,88,9,8,7,6,5,4,3,2};
	    	int   remaining=0;
	    	int[] ai = new int[18];
	        String   returnStr=null;
	        try{
	        	if(eightcardid.length()==18){//限制身份证长度
	        		eightcardid=eightcardid.substring(0,17);
	        	}
	        	
	    	   // A non-digit makes parseInt throw; the catch below then returns null.
	    	   if(eightcardid.length()==17){//身份证长度为17位时计算
	    		   int sum=0;
	    		   for(int i=0;i<17;i++){
	    			   ai[i]=Integer.parseInt(eightcardid.substring(i,i+1));
	    		   }
	    		   for(int i=0;i<17;i++){
	    			   sum=sum+wi[i]*ai[i];
	    		   }
	    		  remaining=sum % 11;
	    	   } 	          
	            returnStr=remaining==2?"X":String.valueOf(vi[remaining]);    
	        }
	        catch(Exception   e){
	            returnStr=null;
	        }
	 return   returnStr;
	    	
	 }	
}
