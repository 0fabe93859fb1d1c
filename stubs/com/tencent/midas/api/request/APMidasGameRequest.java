// Stand-in for the Midas billing SDK: a game-currency request (used to set up the environment).
package com.tencent.midas.api.request;

/** Only the common fields. */
public class APMidasGameRequest extends APMidasBaseRequest {
}
