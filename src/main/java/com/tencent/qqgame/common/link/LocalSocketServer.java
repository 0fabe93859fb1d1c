/*
 * Service that runs a minimal HTTP responder on port 31711 of the local host address, so a local
 * client can ask for this app's package name and version code or have it open a supported qghell
 * link. onCreate starts one accept thread and then fills the package fields. The thread reads one
 * request per connection, takes the command from the first path segment, writes a JSONP-style
 * reply and closes the socket. onDestroy clears running and closes the server socket, which ends
 * the thread.
 */
package com.tencent.qqgame.common.link;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalSocketServer extends Service
{
  private String packageName;
  private ServerSocket serverSocket = null;
  private Thread serverThread = null;
  private boolean running = true;
  private int versionCode;

  /**
   * Writes a bare HTTP/1.0 200 status line with no headers, then callback({"key":"value",...}).
   * Callback characters other than word characters, "$" and "." are stripped, and a null callback
   * is written as the text null. Values have backslashes and quotes escaped, but keys are written
   * raw. For callback "cb" and {retCode=0} the body is cb({"retCode":"0"}), and an empty map gives
   * cb({}).
   */
  private String buildResponse(String callback, Map<String, String> values)
  {
    StringBuilder builder = new StringBuilder();
    builder.append("HTTP/1.0 200 OK" + "\r\n\r\n");
    // only identifier characters may form the JSONP callback name
    builder.append(callback == null ? null : callback.replaceAll("[^\\w$.]", "")).append("({");
    if (values != null && !values.isEmpty())
    {
      for (Map.Entry<String, String> entry : values.entrySet())
      {
        String value = String.valueOf(entry.getValue()).replace("\\", "\\\\").replace("\"", "\\\"");
        builder.append("\"").append(entry.getKey()).append("\":").append("\"").append(value).append("\"").append(",");
      }
      // Drops the comma after the last pair.
      builder.deleteCharAt(builder.lastIndexOf(","));
    }
    builder.append("})");
    return builder.toString();
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    startServer();
    try
    {
      PackageManager packageManager = getPackageManager();
      this.packageName = getPackageName();
      this.versionCode = packageManager.getPackageInfo(this.packageName, 0).versionCode;
      return;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Clearing running alone would not wake a thread blocked in accept. Closing the socket makes
    // accept throw, which leaves the loop through the outer catch.
    this.running = false;
    if (this.serverSocket != null)
    {
      try
      {
        this.serverSocket.close();
        this.serverSocket = null;
        return;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        this.serverSocket = null;
        return;
      }
      finally
      {
        this.serverSocket = null;
      }
    }
  }

  private void startServer()
  {
    if (this.serverSocket == null)
    {
      this.serverThread = new Thread()
      {
        @Override
        public void run()
        {
          try
          {
            int connectionCount = 0;
            // Allows a backlog of 2 pending connections and binds to InetAddress.getLocalHost(),
            // not to all interfaces.
            LocalSocketServer.this.serverSocket = new ServerSocket(31711, 2, InetAddress.getLocalHost());
            while (LocalSocketServer.this.running)
            {
              Socket socket = LocalSocketServer.this.serverSocket.accept();
              connectionCount++;
              try
              {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                OutputStream outputStream = socket.getOutputStream();
                // the request is read up to the first empty line
                String request = "";
                String line = reader.readLine();
                // readLine returns null at end of stream, and isEmpty treats that like the blank
                // line that ends the headers, so either one stops the loop. Lines are joined with
                // no separator, so only the leading words of the request line matter for the split
                // below.
                while (!TextUtils.isEmpty(line))
                {
                  request = request + line;
                  line = reader.readLine();
                }
                // Splits into at most three parts: method, target and the rest. For example, "GET
                // /getpackageinfo?callback=cb HTTP/1.1" gives the target
                // "/getpackageinfo?callback=cb". With fewer than two parts, nothing is written
                // back.
                String[] parts = request.split(" ", 3);
                if (parts != null && parts.length > 1)
                {
                  // The target holds only a path and a query, so a dummy origin is prefixed to let
                  // Uri extract the path segments and query parameters.
                  Uri uri = Uri.parse("http://127.0.0.1" + parts[1]);
                  List<String> pathSegments = uri.getPathSegments();
                  String command = pathSegments == null || pathSegments.size() <= 0 ? "" : pathSegments.get(0);
                  String callback = uri.getQueryParameter("callback");
                  String response;
                  if ("getpackageinfo".equals(command))
                  {
                    // Methods other than GET or POST get an empty reply.
                    if (parts[0].startsWith("GET") || parts[0].startsWith("POST"))
                    {
                      Map<String, String> values = new HashMap<>();
                      values.put("packageName", LocalSocketServer.this.packageName);
                      values.put("versionCode", String.valueOf(LocalSocketServer.this.versionCode));
                      response = LocalSocketServer.this.buildResponse(callback, values);
                    }
                    else
                    {
                      response = "";
                    }
                  }
                  else if ("openuri".equals(command))
                  {
                    // The uri parameter arrives decoded. For example,
                    // uri=qghell%3A%2F%2Fopengame%3Fgameid%3D1 gives the host "opengame", which is
                    // supported, so the reply carries retCode 0 and the link is opened through
                    // LinkRouter.
                    String target = uri.getQueryParameter("uri");
                    Map<String, String> values = new HashMap<>();
                    try
                    {
                      String host = Uri.parse(target).getHost();
                      if (!UriHandler.isSupportedHost(host))
                      {
                        values.put("retCode", "-1");
                        values.put("retMsg", host + " is not support!");
                      }
                      else
                      {
                        values.put("retCode", "0");
                        values.put("retMsg", host + " is support!");
                        LinkRouter.openUri(LocalSocketServer.this.getBaseContext(), target);
                      }
                    }
                    catch (Exception e)
                    {
                      // An exception while parsing or opening keeps whatever values were already
                      // put. A missing uri parameter makes Uri.parse throw before any put, so the
                      // reply is cb({}).
                      e.printStackTrace();
                    }
                    response = LocalSocketServer.this.buildResponse(callback, values);
                  }
                  else
                  {
                    // Unknown commands get an empty write, with not even a status line.
                    response = "";
                  }
                  outputStream.write(response.getBytes());
                  outputStream.flush();
                }
                reader.close();
                outputStream.close();
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              finally
              {
                // Each connection is closed after one exchange.
                socket.close();
              }
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          finally
          {
            try
            {
              // onDestroy may already have nulled the field, so the NullPointerException from this
              // close is swallowed.
              LocalSocketServer.this.serverSocket.close();
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
            catch (NullPointerException e)
            {
            }
          }
        }
      };
      this.serverThread.start();
    }
  }
}
