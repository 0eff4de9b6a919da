/*
 * Builds a wallet ID by passing prefix, user email and org code to getHash with "SHA-256".
 */
package com.solverex.tinysme;

/*
            지갑 아이디 만들기
 */
public class MyWallet {

    public String genWallet(String prefix){
        String seed = prefix + _Global.getUserEmail() + _Global.getOrgCode();
        return (new _u0()).getHash(seed, "SHA-256");

    }
}
