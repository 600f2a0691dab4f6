// Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves: the type of
// PaytmPGService.initialize's second argument (the app passes null). No certificate is used here.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
