// Stand-in for the YouTube Data API client (YouTube): subscriptions().list / insert / delete work on an in-memory
// store, one list of subscribed channel ids per selected Google account, kept for the process's life.
// A call with no selected account throws UserRecoverableAuthIOException (its intent is the chooser).
package com.google.api.services.youtube;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.api.services.youtube.model.SubscriptionSnippet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YouTube {
	/** Account name -> subscribed channel ids, in subscription order. */
	private static final Map<String, ArrayList<String>> SUBSCRIPTIONS = new HashMap<String, ArrayList<String>>();
	private static final long DEFAULT_MAX_RESULTS = 5;

	private final GoogleAccountCredential credential;
	private final String applicationName;

	private YouTube(GoogleAccountCredential credential, String applicationName) {
		this.credential = credential;
		this.applicationName = applicationName;
	}

	public Subscriptions subscriptions() {
		return new Subscriptions();
	}

	private String requireAccount() throws UserRecoverableAuthIOException {
		String account = credential == null ? null : credential.getSelectedAccountName();
		if (account == null || account.length() == 0) {
			throw new UserRecoverableAuthIOException(credential == null ? null : credential.newChooseAccountIntent());
		}
		return account;
	}

	private static Subscription newSubscription(String channelId) {
		ResourceId resourceId = new ResourceId();
		resourceId.setKind("youtube#channel");
		resourceId.setChannelId(channelId);
		SubscriptionSnippet snippet = new SubscriptionSnippet();
		snippet.setResourceId(resourceId);
		Subscription subscription = new Subscription();
		// Ids are "sub-" plus the channel id here, which Delete relies on; real subscription ids
		// are opaque.
		subscription.setId("sub-" + channelId);
		subscription.setSnippet(snippet);
		return subscription;
	}

	public class Subscriptions {

		public List list(String part) {
			return new List();
		}

		public Insert insert(String part, Subscription subscription) {
			return new Insert(subscription);
		}

		public Delete delete(String id) {
			return new Delete(id);
		}

		public class List {
			private String forChannelId;
			/**
			 * Never read here: any List returns the selected account's subscriptions, while the
			 * API needs a filter such as mine.
			 */
			private Boolean mine;
			private Long maxResults;
			private String pageToken;

			public List setForChannelId(String forChannelId) {
				this.forChannelId = forChannelId;
				return this;
			}

			public List setMine(Boolean mine) {
				this.mine = mine;
				return this;
			}

			public List setMaxResults(Long maxResults) {
				this.maxResults = maxResults;
				return this;
			}

			public List setPageToken(String pageToken) {
				this.pageToken = pageToken;
				return this;
			}

			public String getPageToken() {
				return pageToken;
			}

			/**
			 * forChannelId (comma separated) filters the account's channels; pageToken is the index of
			 * the page's first item.
			 */
			public SubscriptionListResponse execute() throws IOException {
				String account = requireAccount();
				ArrayList<String> channels = new ArrayList<String>();
				synchronized (SUBSCRIPTIONS) {
					ArrayList<String> stored = SUBSCRIPTIONS.get(account);
					if (stored != null) channels.addAll(stored);
				}
				if (forChannelId != null) {
					Set<String> wanted = new HashSet<String>();
					for (String id : Arrays.asList(forChannelId.split(","))) {
						wanted.add(id.trim());
					}
					channels.retainAll(wanted);
				}
				int start = 0;
				if (pageToken != null) {
					try {
						// The token is a decimal start index here, e.g. "5" after a 5-item first
						// page; real tokens are opaque strings.
						start = Integer.parseInt(pageToken);
					} catch (NumberFormatException e) {
						start = -1;
					}
					if (start < 0) throw new IOException("Invalid pageToken " + pageToken);
				}
				// Any size is taken here; the API accepts maxResults from 0 to 50.
				long max = maxResults == null ? DEFAULT_MAX_RESULTS : maxResults;
				int end = (int) Math.min(channels.size(), start + max);
				ArrayList<Subscription> items = new ArrayList<Subscription>();
				for (int i = start; i < end; i++) {
					items.add(newSubscription(channels.get(i)));
				}
				SubscriptionListResponse response = new SubscriptionListResponse();
				response.setItems(items);
				if (end < channels.size()) response.setNextPageToken(String.valueOf(end));
				return response;
			}
		}

		public class Insert {
			private final Subscription subscription;

			Insert(Subscription subscription) {
				this.subscription = subscription;
			}

			/**
			 * Adds the snippet's channel to the account's subscriptions and returns the new subscription.
			 */
			public Subscription execute() throws IOException {
				String account = requireAccount();
				if (subscription == null || subscription.getSnippet() == null
						|| subscription.getSnippet().getResourceId() == null
						|| subscription.getSnippet().getResourceId().getChannelId() == null) {
					throw new IOException("snippet.resourceId.channelId is required");
				}
				String channelId = subscription.getSnippet().getResourceId().getChannelId();
				synchronized (SUBSCRIPTIONS) {
					ArrayList<String> stored = SUBSCRIPTIONS.get(account);
					if (stored == null) {
						stored = new ArrayList<String>();
						SUBSCRIPTIONS.put(account, stored);
					}
					// A repeat is kept once and still returned; the API rejects a duplicate
					// subscription with an error.
					if (!stored.contains(channelId)) stored.add(channelId);
				}
				return newSubscription(channelId);
			}
		}

		public class Delete {
			private final String id;

			Delete(String id) {
				this.id = id;
			}

			/** Removes the account's subscription with this id ("sub-" + channel id, as list and insert give it). */
			public Void execute() throws IOException {
				String account = requireAccount();
				synchronized (SUBSCRIPTIONS) {
					ArrayList<String> stored = SUBSCRIPTIONS.get(account);
					if (stored == null || !id.startsWith("sub-") || !stored.remove(id.substring(4))) {
						throw new IOException("Subscription not found: " + id);
					}
				}
				return null;
			}
		}
	}

	public static class Builder {
		private final GoogleAccountCredential credential;
		private String applicationName;

		public Builder(HttpTransport transport, GsonFactory jsonFactory, GoogleAccountCredential credential) {
			this.credential = credential;
		}

		public Builder setApplicationName(String applicationName) {
			this.applicationName = applicationName;
			return this;
		}

		public YouTube build() {
			return new YouTube(credential, applicationName);
		}
	}
}
