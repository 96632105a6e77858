<?xml version="1.0" encoding="UTF-8"?>
<!--
	Turns the iTunes music library (a property list: a "Tracks" dict of track dicts and a
	"Playlists" array of playlist dicts) into one extended M3U file per playlist, named after the
	playlist and written with Saxon 6.5's saxon:output into the folder playlistDirectory (relative to
	the working directory, like the visualizer's playlist folder). The main output is the log: it
	names each playlist file written.
	A track's file path is its Location URL (file://...) decoded by java.net.URI through Saxon's
	Java extension functions.
-->
<xsl:stylesheet version="1.0"
		xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:saxon="http://icl.com/saxon"
		xmlns:uri="java:java.net.URI"
		extension-element-prefixes="saxon"
		exclude-result-prefixes="uri">

	<xsl:output method="text" encoding="UTF-8"/>

	<xsl:param name="playlistDirectory" select="'playlists'"/>

	<!-- the track dicts inside the library's "Tracks" dict, by their Track ID -->
	<xsl:key name="track" match="/plist/dict/dict/dict" use="key[. = 'Track ID']/following-sibling::*[1]"/>

	<xsl:template match="/">
		<xsl:for-each select="plist/dict/key[. = 'Playlists']/following-sibling::array[1]/dict">
			<xsl:variable name="name" select="string(key[. = 'Name']/following-sibling::*[1])"/>
			<saxon:output href="{$playlistDirectory}/{$name}.m3u" method="text" encoding="UTF-8">
				<xsl:text>#EXTM3U&#10;</xsl:text>
				<xsl:for-each select="key[. = 'Playlist Items']/following-sibling::array[1]/dict">
					<xsl:apply-templates select="key('track', key[. = 'Track ID']/following-sibling::*[1])"/>
				</xsl:for-each>
			</saxon:output>
			<xsl:value-of select="concat('Wrote playlist ', $playlistDirectory, '/', $name, '.m3u&#10;')"/>
		</xsl:for-each>
	</xsl:template>

	<!-- #EXTINF:<seconds>,<Artist> - <Name> and the file path of a track with a file location -->
	<xsl:template match="dict[key = 'Location']">
		<xsl:variable name="totalTime" select="key[. = 'Total Time']/following-sibling::*[1]"/>
		<xsl:text>#EXTINF:</xsl:text>
		<xsl:choose>
			<xsl:when test="$totalTime"><xsl:value-of select="floor($totalTime div 1000)"/></xsl:when>
			<xsl:otherwise>-1</xsl:otherwise>
		</xsl:choose>
		<xsl:value-of select="concat(',', key[. = 'Artist']/following-sibling::*[1], ' - ', key[. = 'Name']/following-sibling::*[1], '&#10;')"/>
		<xsl:value-of select="uri:getPath(uri:new(string(key[. = 'Location']/following-sibling::*[1])))"/>
		<xsl:text>&#10;</xsl:text>
	</xsl:template>

	<!-- tracks without a file (streams) are left out -->
	<xsl:template match="dict"/>

</xsl:stylesheet>
