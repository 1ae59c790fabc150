/*
 * Turns an OAuth 2 token endpoint response into a token or an exception. extractToken checks the
 * body, then branches on the HTTP status. A 200 response is parsed into an OAuth2AccessToken; any
 * other status is parsed as an error object and thrown as OAuth2AccessTokenErrorResponse. Both
 * branches parse with the shared static mapper and use requireField for members that must exist.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.scribejava.core.exceptions.OAuthException;
import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.OAuth2AccessTokenErrorResponse;
import com.github.scribejava.core.model.Response;
import com.github.scribejava.core.model.Token;
import com.github.scribejava.core.oauth2.OAuth2Error;
import com.github.scribejava.core.utils.Preconditions;

import java.io.IOException;
import java.net.URI;

public class AccessTokenExtractor
{
  public static final ObjectMapper mapper = new ObjectMapper(null, null, null);

  /**
   * Returns the named member or throws OAuthException quoting the whole body; a member present as
   * JSON null is returned, not rejected.
   */
  public static JsonNode requireField(JsonNode node, String field, String body)
  {
    JsonNode res = node.get(field);
    if(res == null)
    {
      throw new OAuthException("Response body is incorrect. Can't extract a '" + field + "' from this: '" + body + "'", null);
    }
    return res;
  }

  public static AccessTokenExtractor getInstance()
  {
    return Holder.instance;
  }

  public Token extractToken(Response response) throws IOException
  {
    String body = response.getBody();
    // Rejects a null or empty body before the status is examined, so an error status with no body
    // fails here, not below.
    Preconditions.checkEmptyString(body, "Response body is incorrect. Can't extract a token from an empty string");

    if(response.getCode() != 200)
    {
      JsonNode node = mapper.readTree(body);
      JsonNode errorUri = node.get("error_uri");
      URI uri = null;
      if(errorUri != null)
      {
        try
        {
          uri = URI.create(errorUri.asText());
        }
        catch(IllegalArgumentException e)
        {
          // ignore bad-formatted error_uri
        }
      }

      OAuth2Error error = null;
      try
      {
        // A missing error member throws OAuthException, which this catch does not handle; only an
        // unrecognised code leaves error null.
        error = OAuth2Error.parseFrom(requireField(node, "error", body).asText());
      }
      catch(IllegalArgumentException e)
      {
        // non OAuth standard error code
      }

      JsonNode errorDescriptionNode = node.get("error_description");
      String errorDescription = null;
      if(errorDescriptionNode != null)
      {
        errorDescription = errorDescriptionNode.asText();
      }

      throw new OAuth2AccessTokenErrorResponse(error, errorDescription, uri, body);
    }

    JsonNode node = mapper.readTree(body);
    JsonNode expiresInNode = node.get("expires_in");
    JsonNode refreshTokenNode = node.get("refresh_token");
    JsonNode scopeNode = node.get("scope");
    JsonNode tokenTypeNode = node.get("token_type");

    String accessToken = requireField(node, "access_token", body).asText();
    String tokenType = tokenTypeNode == null ? null : tokenTypeNode.asText();
    // asInt gives 0 for non-numeric text, so "expires_in":"soon" yields 0 rather than null; only
    // an absent member yields null.
    Integer expiresIn = expiresInNode == null ? null : expiresInNode.asInt();
    String refreshToken = refreshTokenNode == null ? null : refreshTokenNode.asText();
    String scope = scopeNode == null ? null : scopeNode.asText();

    return new OAuth2AccessToken(accessToken, tokenType, expiresIn, refreshToken, scope, body);
  }

  /**
   * The JVM initialises this class on first access, so the shared instance is built when
   * getInstance first reads it.
   */
  public static class Holder
  {
    public static final AccessTokenExtractor instance = new AccessTokenExtractor();
  }
}
