package com.zalrinor.widget;

import java.security.MessageDigest;

public class Md5Utils
{

    public static final String md5(final String s)
    {
        char hexDigits[] =
        { 
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        try
        {
            // Uses the platform default charset, so the same text can hash differently under
            // another default encoding.
            byte[] btInput = s.getBytes();
            
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            // An MD5 digest is 16 bytes, so the result is 32 lowercase hex characters.
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            
            for (int i = 0; i < j; i++)
            { 
                byte byte0 = md[i];

                /*
				 * first, move high four bits to the right, so the bits
				 * which aren't needed are left out then, get the lowest
				 * four bits ( & 0xf)
				 */
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            
            return new String(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // Returns null when hashing fails, for example if the MD5 algorithm is unavailable.
        return null;
    }
    
}
