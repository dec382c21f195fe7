package standin; public class Server { public static void main(String[] a){ System.out.println("ok"); } }
