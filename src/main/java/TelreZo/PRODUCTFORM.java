/*
 * Uses the same fixed-instance pattern as the upgrade type: five product forms are created once at
 * class load, each registering itself in a static array at its index. They are looked up by number
 * or by name.
 */
package TelreZo;

public final class PRODUCTFORM implements java.io.Serializable {

   public final static int _PRF_COBRAHALL = 0;
   public final static int _PRF_GAMEJOY = 1;
   public final static int _PRF_GAMEJOY_ASSISTANT = 2;
   public final static int _PRF_GAMEJOY_ASSISTANT_SDK = 3;
   public final static int _PRF_QMI = 4;
   /**
    * This must stay above the constants, because static initializers run in text order and the
    * constructors need this array to exist already.
    */
   private static PRODUCTFORM[] values = new PRODUCTFORM[5];

   public final static PRODUCTFORM PRF_COBRAHALL = new PRODUCTFORM(_PRF_COBRAHALL, 0, "PRF_COBRAHALL");
   public final static PRODUCTFORM PRF_GAMEJOY = new PRODUCTFORM(_PRF_GAMEJOY, 1, "PRF_GAMEJOY");
   public final static PRODUCTFORM PRF_GAMEJOY_ASSISTANT = new PRODUCTFORM(_PRF_GAMEJOY_ASSISTANT, 2, "PRF_GAMEJOY_ASSISTANT");
   public final static PRODUCTFORM PRF_GAMEJOY_ASSISTANT_SDK = new PRODUCTFORM(_PRF_GAMEJOY_ASSISTANT_SDK, 3, "PRF_GAMEJOY_ASSISTANT_SDK");
   public final static PRODUCTFORM PRF_QMI = new PRODUCTFORM(_PRF_QMI, 4, "PRF_QMI");

   private String name = new String();
   private int number = 0;

   private PRODUCTFORM(int index, int number, String name) {
      values[index] = this;
      this.name = name;
      this.number = number;
   }

   /**
    * Scans every slot for a matching number, so 3 gives PRF_GAMEJOY_ASSISTANT_SDK; an unknown
    * number hits the assert and, with assertions off, returns null.
    */
   public static PRODUCTFORM convert(int i) {
      for (int index = 0; index < values.length; index++) {
         if (values[index].value() == i) {
            return values[index];
         }
      }
      assert false;
      return null;
   }

   public static PRODUCTFORM convert(String name) {
      for (int i = 0; i < values.length; i++) {
         if (values[i].toString().equals(name)) {
            return values[i];
         }
      }
      assert false;
      return null;
   }

   public int value() {
      return number;
   }

   @Override
   public String toString() {
      return name;
   }
}
