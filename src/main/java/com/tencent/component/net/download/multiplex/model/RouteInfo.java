/*
 * Plain holder for a host, path and label; label can be set but never read back. toString joins
 * host and path with "/" and returns null when host is null.
 */
package com.tencent.component.net.download.multiplex.model;

public class RouteInfo
{
  private String host;
  private String label;
  private String path;

  public RouteInfo()
  {
  }

  public RouteInfo(String host, String path, String label)
  {
    this.host = host;
    this.path = path;
    this.label = label;
  }

  public String getHost()
  {
    return this.host;
  }

  public String getPath()
  {
    return this.path;
  }

  public void setHost(String host)
  {
    this.host = host;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  @Override
  public String toString()
  {
    // Example: host "a.com" with path "x" gives "a.com/x"; a null path gives "a.com/".
    if (this.host != null)
      return this.host.concat("/").concat(this.path == null ? "" : this.path);
    return null;
  }
}
