/*
 * Shows the repositories of one provider account, identified by a UUID, and lets the user pick
 * one. The search field notifies the inner list panel, which fills itself from the provider.
 * Without a filter it loads results page by page behind a "more" button; with a filter it shows
 * the results of a single search call. Each repository card shows its name, collapsible details
 * and a Select button. Select stores that card's clone URL in this panel and then forwards the
 * event to the action given by the caller. That action can therefore read the choice through
 * getRepositoryCloneUrl.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.manage;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;
import com.welvitro.ready.util.search.SearchUtils;
import com.welvitro.readyapi.integrations.vcs.git.GitException;
import com.welvitro.readyapi.integrations.vcs.git.provider.ProviderFactory;
import com.welvitro.readyapi.integrations.vcs.git.provider.Repository;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists and searches the repositories of a provider account and lets the user select one.
 */
public class GitRepositorySelectionPanel extends SBPanel {
	private static final MessageSupport messages = MessageSupport.getMessages(GitRepositorySelectionPanel.class);

	/**
	 * An 8-pixel right border in the dialog background colour. It is set on the viewport only
	 * while the vertical scrollbar takes up width, which keeps the cards clear of the bar.
	 */
	private static final Border scrollBorder = BorderFactory
			.createMatteBorder(0, 0, 0, 8, GlobalStyles.Dialog.DARK_BACKGROUND_COLOR);

	/**
	 * Full English month name, day without padding and four-digit year, whatever the default
	 * locale is.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);

	/**
	 * Maximum length handed to SearchUtils.cropAndMark when shortening a repository description.
	 */
	private static final int descriptionCropLength = 170;

	private final RepositoryListPanel repositoryListPanel;
	private final Action action;
	private final SearchField searchField;

	/**
	 * Stays null until a Select button is pressed. It holds the clone URL of the last card
	 * selected.
	 */
	private String repositoryCloneUrl = null;

	public GitRepositorySelectionPanel(UUID uuid, Action action) {
		// One column with 20-pixel side insets. The rows hold the search field, the title and the
		// scroll pane, and only the scroll pane grows.
		super(new MigLayout("wrap", "20[fill,grow]20", "8[]8[]8[fill,grow]0"));
		setOpaque(false);

		this.action = action;

		repositoryListPanel = new RepositoryListPanel(uuid);
		searchField = new SearchField(new SearchStateListener[]{repositoryListPanel});

		add(searchField);
		add(createTitleLabel());
		CommonJScrollPane scrollPane = new CommonJScrollPane();

		scrollPane.setBorder(null);
		// Keeps the viewport border in step with the scrollbar as it is resized, shown or hidden.
		// updateUI is queued with invokeLater so the relayout runs after the current event.
		scrollPane.getVerticalScrollBar().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				scrollPane.setViewportBorder(scrollPane.getVerticalScrollBar().getWidth() > 0 ? scrollBorder : null);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						GitRepositorySelectionPanel.this.updateUI();
					}
				});
			}

			@Override
			public void componentShown(ComponentEvent e) {
				scrollPane.setViewportBorder(scrollBorder);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						GitRepositorySelectionPanel.this.updateUI();
					}
				});
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				scrollPane.setViewportBorder(null);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						GitRepositorySelectionPanel.this.updateUI();
					}
				});
			}
		});
		scrollPane.setViewportView(repositoryListPanel);
		add(scrollPane);
	}

	private JLabel createTitleLabel() {
		JLabel titleLabel = new JLabel(messages.get("GitRepositorySelectionPanel.Repositories.List.Title"));
		titleLabel.setFont(GlobalStyles.Fonts.createSemiboldOption());
		titleLabel.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
		return titleLabel;
	}

	public String getRepositoryCloneUrl() {
		return repositoryCloneUrl;
	}

	/**
	 * Holds the account id and the current filter text. Each card receives that text for
	 * highlighting, and null means no filter.
	 */
	private class RepositoryListPanel extends SBPanel implements SearchStateListener {
		private final UUID uuid;
		private String filterText;

		private RepositoryListPanel(UUID uuid) {
			super(new MigLayout("wrap,fillx", "0[fill]0"));
			this.uuid = uuid;
			// Loads the first page as soon as the panel is built, so construction already calls
			// the provider.
			clearFilterText();
		}

		@Override
		public void setFilterText(String filterText) {
			// The old cards and the "more" button are removed first, so the search results replace
			// the list. No "more" button is added for search results.
			removeAll();
			this.filterText = filterText;
			try {
				addRepositories(ProviderFactory.createProvider(uuid).searchRepositories(uuid, filterText), false);
			} catch (GitException e) {
				// On failure the list stays empty and the error is only logged.
				Logging.logError(e);
			}
		}

		@Override
		public void clearFilterText() {
			removeAll();
			filterText = null;
			try {
				Iterator<List<Repository>> repositoriesIterator =
						ProviderFactory.createProvider(uuid).getRepositoriesPageIterator(uuid);
				// If the iterator yields no page, the panel stays empty and gets no button.
				if (repositoriesIterator.hasNext()) {
					try {
						addRepositories(repositoriesIterator.next(), false);
						// The button is added after the first page, which makes it the last
						// component. addRepositories relies on that position when it inserts later
						// pages.
						add(SBButtonBuilder
								.createSecondaryButton().setAction(new MoreElementsAction(repositoriesIterator)).build());
					} catch (Exception e) {
						Logging.logError(e);
						// A failure while loading the first page hides the whole selection panel,
						// not just the list.
						GitRepositorySelectionPanel.this.setVisible(false);
					}
				}
			} catch (GitException e) {
				Logging.logError(e);
			}
		}

		private void addRepositories(List<Repository> repositories, boolean addOnTop) {
			for (Repository repository : repositories) {
				// With addOnTop, a card goes in at index getComponentCount() - 1, just before the
				// "more" button. For example, with 5 cards and the button (6 components), the next
				// card goes in at index 5, ahead of the button. An index of -1 appends at the end.
				add(new RepositoryPanel(repository, filterText), addOnTop ? getComponentCount() - 1 : -1);
			}
			SwingUtilities.invokeLater(GitRepositorySelectionPanel.this::updateUI);
		}

		private class MoreElementsAction extends AbstractAction {
			private final Iterator<List<Repository>> iterator;

			public MoreElementsAction(Iterator<List<Repository>> iterator) {
				super(messages.get("GitRepositorySelectionPanel.MoreElementsAction.Name"));
				this.iterator = iterator;
				// The button starts disabled when the iterator has no page after the first.
				setEnabled(iterator.hasNext());
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				if (iterator.hasNext()) {
					try {
						addRepositories(iterator.next(), true);
					} catch (Exception ex) {
						Logging.logError(ex);
						setEnabled(false);
					}
				}
				// The state is recomputed from hasNext even after a failure, so the button ends up
				// disabled only when the iterator reports no further page.
				setEnabled(iterator.hasNext());
			}
		}
	}

	private class RepositoryPanel extends SBPanel {
		private static final int titleFontSize = 14;
		private static final int bodyFontSize = 13;
		private static final int captionFontSize = 13;
		private final JLabel lastUpdatedLabel;
		private final JEditorPane descriptionPane;
		private final JPanel descriptionPanel;
		private boolean detailsVisible;

		public RepositoryPanel(Repository repository, String filterText) {
			// hidemode 3 makes hidden components take no space, so a collapsed card shrinks to its
			// title row.
			super(new MigLayout("wrap,hidemode 3", "8[]push[]8[]8", "8[fill]8[fill]8[fill]8"));
			setBorder(BorderFactory.createLineBorder(GlobalStyles.getDefaultBorderColor()));

			// The repository name is highlighted where it matches the filter text.
			JLabel titleLabel = new JLabel(SearchUtils.markCaption(repository.getName(), filterText));
			titleLabel.setFont(GlobalStyles.Fonts.createSemibold(titleFontSize));
			add(titleLabel);

			// Details start expanded when a non-blank filter is active and collapsed while
			// browsing unfiltered. This must be set before the toggle action is created, because
			// its constructor reads isDetailsVisible.
			detailsVisible = StringUtils.isNotBlank(filterText);
			add(SBButtonBuilder.createIconButton(new ToggleRepositoryDetailsAction(this)).build());
			add(SBButtonBuilder.createPrimaryButton()
					.setAction(new SelectRepositoryAction(repository.getCloneUrl()))
					.setText("Select")
					.build());

			String lastUpdated = "";
			// A missing update date leaves an empty string in the caption.
			if (repository.getLastUpdated() != null) {
				lastUpdated = dateFormat.format(repository.getLastUpdated());
			}

			lastUpdatedLabel = new JLabel(
					messages.get("GitRepositorySelectionPanel.RepositoryPanel.Last.updated.and.privacy.state",
							lastUpdated,
							(repository.isPrivate()
									? "Private"
									: "Public")));
			add(lastUpdatedLabel, "span");
			lastUpdatedLabel.setFont(GlobalStyles.Fonts.createRegular(captionFontSize));

			String description = repository.getDescription();
			// The description panel exists only for a non-blank description. Otherwise both fields
			// are null, and updateDetailsVisibility skips them.
			if (StringUtils.isNotBlank(description)) {
				descriptionPanel = new SBPanel(new MigLayout("wrap", "0[fill,grow]0", "0[grow]0"));
				// The description is cropped to descriptionCropLength, marked for the filter and
				// rendered as HTML.
				description = SearchUtils.cropAndMark(description, filterText, descriptionCropLength);
				descriptionPane = new JEditorPane("text/html", description);
				// A zero minimum size lets the layout narrow the pane below its preferred width,
				// so the text wraps.
				descriptionPane.setMinimumSize(new Dimension(0, 0));
				descriptionPane.setFont(GlobalStyles.Fonts.createRegular(bodyFontSize));
				descriptionPane.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
				descriptionPane.setEditable(false);
				descriptionPane.setFocusable(false);
				// Makes the HTML pane use the font and colour set on the component above.
				descriptionPane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
				descriptionPanel.add(descriptionPane, "wmax 100%");
				add(descriptionPanel, "span,grow");
			} else {
				descriptionPane = null;
				descriptionPanel = null;
			}
			updateDetailsVisibility();
		}

		public void toggleDetails() {
			detailsVisible = !detailsVisible;
			updateDetailsVisibility();
		}

		private void updateDetailsVisibility() {
			lastUpdatedLabel.setVisible(detailsVisible);

			if (descriptionPanel != null) {
				descriptionPanel.setVisible(detailsVisible);
			}
		}

		public boolean isDetailsVisible() {
			return detailsVisible;
		}
	}

	/**
	 * Switches one card's details and sets its icon and tooltip to match.
	 */
	private static class ToggleRepositoryDetailsAction extends AbstractAction {
		private static final Icon expandIconResource =
				ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/dbl_arrow_down.svg"));
		private static final Icon collapseIconResource =
				ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/dbl_arrow_up.svg"));
		private final RepositoryPanel repositoryPanel;
		/**
		 * Static caches, assigned lazily from the static icons, so all toggle buttons share the
		 * same Icon instances.
		 */
		private static Icon expandIconCache, collapseIconCache;

		public ToggleRepositoryDetailsAction(RepositoryPanel repositoryPanel) {
			this.repositoryPanel = repositoryPanel;
			switchIcon(repositoryPanel.isDetailsVisible());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			repositoryPanel.toggleDetails();
			// The icon is refreshed after the toggle: collapse while expanded, expand while
			// collapsed.
			switchIcon(repositoryPanel.isDetailsVisible());
		}

		public void switchIcon(boolean state) {
			if (state) {
				putValue(Action.SMALL_ICON, collapseIcon());
				putValue(Action.SHORT_DESCRIPTION, "Collapse");
			} else {
				putValue(Action.SMALL_ICON, expandIcon());
				putValue(Action.SHORT_DESCRIPTION, "Expand");
			}
		}

		private Icon expandIcon() {
			if (expandIconCache == null) {
				expandIconCache = expandIconResource;
			}
			return expandIconCache;
		}

		private Icon collapseIcon() {
			if (collapseIconCache == null) {
				collapseIconCache = collapseIconResource;
			}
			return collapseIconCache;
		}
	}

	private class SelectRepositoryAction extends AbstractAction {
		private final String cloneUrl;

		public SelectRepositoryAction(String cloneUrl) {
			super(messages.get("GitRepositorySelectionPanel.Select.repository.button.caption"));
			this.cloneUrl = cloneUrl;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The URL is stored before the caller's action runs, so that action can read it
			// through getRepositoryCloneUrl.
			repositoryCloneUrl = cloneUrl;
			action.actionPerformed(e);
		}
	}
}
